/*
 * Bridges a String reply to a CompletionCallback, dropping the reply and passing on only success
 * or the error.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

internal class CommandResultCallback(
    private val callback: CompletionCallback?
) : CompletionCallbackWith<String> {

    /**
     * A null wrapped callback makes both methods do nothing.
     */
    override fun onSuccess(raw: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(error: SkyException?) {
        callback?.onResult(error)
    }
}
