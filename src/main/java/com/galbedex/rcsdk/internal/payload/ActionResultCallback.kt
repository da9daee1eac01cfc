/*
 * Adapts a String-result callback to a completion-only callback, keeping only the outcome of the
 * request.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

internal class ActionResultCallback(
    private val callback: CompletionCallback?
) : CompletionCallbackWith<String> {
    /**
     * The reply text is ignored, and success reaches the caller as onResult(null).
     */
    override fun onSuccess(raw: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(error: SkyException?) {
        callback?.onResult(error)
    }
}
