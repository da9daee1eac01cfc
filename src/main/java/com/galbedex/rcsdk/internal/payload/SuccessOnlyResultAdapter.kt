/*
 * Converts string-reply outcomes into completion results: any success, whatever its text, is
 * onResult(null), any failure is onResult(e), and a missing callback drops both.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

class SuccessOnlyResultAdapter(private val callback: CompletionCallback?) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(e: SkyException?) {
        callback?.onResult(e)
    }
}
