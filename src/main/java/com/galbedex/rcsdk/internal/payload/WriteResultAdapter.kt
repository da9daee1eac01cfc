/*
 * Reduces a string reply to a completion result: the reply is discarded and success reports
 * onResult(null), failure reports its SkyException, and a null callback ignores both.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

class WriteResultAdapter(private val callback: CompletionCallback?) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(e: SkyException?) {
        callback?.onResult(e)
    }
}
