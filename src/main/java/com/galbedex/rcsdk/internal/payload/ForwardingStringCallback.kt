/*
 * Passes the reply string and any failure to the wrapped callback unchanged, null values included,
 * without parsing or checking anything.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

class ForwardingStringCallback(private val callback: CompletionCallbackWith<String>) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        callback.onSuccess(s)
    }

    override fun onFailure(e: SkyException?) {
        callback.onFailure(e)
    }
}
