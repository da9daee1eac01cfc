/*
 * Adapts a String-result callback to a CompletionCallback, which learns only whether the request
 * succeeded or which error occurred.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

internal class NoValueResultCallback(
    private val callback: CompletionCallback?
) : CompletionCallbackWith<String> {

    /**
     * The reply is dropped, and a null argument means success to the caller.
     */
    override fun onSuccess(raw: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(error: SkyException?) {
        callback?.onResult(error)
    }
}
