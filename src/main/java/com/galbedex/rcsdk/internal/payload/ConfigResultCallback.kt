/*
 * Converts a String-result callback into a completion-only one for the wrapped, possibly null,
 * CompletionCallback.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

internal class ConfigResultCallback(
    private val callback: CompletionCallback?
) : CompletionCallbackWith<String> {

    /**
     * The reply content is discarded, and onResult(null) signals success.
     */
    override fun onSuccess(raw: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(error: SkyException?) {
        callback?.onResult(error)
    }
}
