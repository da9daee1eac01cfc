/*
 * Hands only the result of a String-result request to an optional CompletionCallback, with the
 * reply text discarded.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

internal class ResultOnlyCallback(
    private val callback: CompletionCallback?
) : CompletionCallbackWith<String> {
    /**
     * Any success, even with null raw, becomes onResult(null).
     */
    override fun onSuccess(raw: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(error: SkyException?) {
        callback?.onResult(error)
    }
}
