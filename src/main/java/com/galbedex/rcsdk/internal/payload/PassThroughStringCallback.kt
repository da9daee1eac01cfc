/*
 * Relays the reply string and any failure straight to the wrapped callback, with no conversion or
 * null check.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

class PassThroughStringCallback(private val callback: CompletionCallbackWith<String>) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        callback.onSuccess(s)
    }

    override fun onFailure(e: SkyException?) {
        callback.onFailure(e)
    }
}
