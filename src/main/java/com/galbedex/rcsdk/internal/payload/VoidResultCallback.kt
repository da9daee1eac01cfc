package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

/**
 * Lets an optional CompletionCallback hear only success or the error of a String-result request,
 * and the reply is discarded.
 */
internal class VoidResultCallback(
    private val callback: CompletionCallback?
) : CompletionCallbackWith<String> {
    /**
     * onResult(null) signals success regardless of raw.
     */
    override fun onSuccess(raw: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(error: SkyException?) {
        callback?.onResult(error)
    }
}
