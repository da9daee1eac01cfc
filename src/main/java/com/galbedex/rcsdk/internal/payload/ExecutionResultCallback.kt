/*
 * Lets a CompletionCallback receive the outcome of a String-result request, discarding the reply
 * text itself.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

internal class ExecutionResultCallback(
    private val callback: CompletionCallback?
) : CompletionCallbackWith<String> {

    override fun onSuccess(raw: String?) {
        callback?.onResult(null)
    }

    /**
     * The error, possibly null, is forwarded unchanged to onResult.
     */
    override fun onFailure(error: SkyException?) {
        callback?.onResult(error)
    }
}
