/*
 * Lets a CompletionCallback stand in where a string reply is expected, discarding the reply on
 * success with onResult(null) and passing the exception on failure; a null callback is skipped.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

class DiscardingResultAdapter(private val callback: CompletionCallback?) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(e: SkyException?) {
        callback?.onResult(e)
    }
}
