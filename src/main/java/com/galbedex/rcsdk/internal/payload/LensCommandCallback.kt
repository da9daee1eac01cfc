/*
 * Reduces a String-result request to completion or error for an optional CompletionCallback,
 * ignoring the reply text.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

internal class LensCommandCallback(
    private val callback: CompletionCallback?
) : CompletionCallbackWith<String> {

    /**
     * Success is signalled as onResult(null) whatever raw holds.
     */
    override fun onSuccess(raw: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(error: SkyException?) {
        callback?.onResult(error)
    }
}
