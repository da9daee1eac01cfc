/*
 * Forwards the reply through s!!, so the wrapped callback only ever receives a non-null string. A
 * null reply throws instead of being reported.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

class ValidatedStringCallback(private val callback: CompletionCallbackWith<String>) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        callback.onSuccess(s!!)
    }

    override fun onFailure(e: SkyException?) {
        callback.onFailure(e)
    }
}
