/*
 * Wraps an optional CompletionCallback so a String reply is reported only as success or as the
 * received error.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

internal class SettingResultCallback(
    private val callback: CompletionCallback?
) : CompletionCallbackWith<String> {

    /**
     * The reply body is not inspected, and onResult(null) marks success.
     */
    override fun onSuccess(raw: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(error: SkyException?) {
        callback?.onResult(error)
    }
}
