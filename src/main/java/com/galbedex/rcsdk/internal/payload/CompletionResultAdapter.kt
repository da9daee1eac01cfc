/*
 * Wraps a CompletionCallback so it can receive string replies: success always reports
 * onResult(null) whatever the text, failure reports the exception, and a null callback makes both
 * no-ops.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

class CompletionResultAdapter(private val callback: CompletionCallback?) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(e: SkyException?) {
        callback?.onResult(e)
    }
}
