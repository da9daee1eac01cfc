/*
 * Wraps an optional CompletionCallback so that a String-result request reports only completion or
 * failure to it.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

internal class CompletionOnlyCallback(
    private val callback: CompletionCallback?
) : CompletionCallbackWith<String> {
    /**
     * Any reply, including null, is reported as onResult(null).
     */
    override fun onSuccess(raw: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(error: SkyException?) {
        callback?.onResult(error)
    }
}
