/*
 * Feeds string replies into an optional CompletionCallback: any successful reply becomes
 * onResult(null), any failure becomes onResult(e), and a null callback means neither is delivered.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

class OptionalResultAdapter(private val callback: CompletionCallback?) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        callback?.onResult(null)
    }

    override fun onFailure(e: SkyException?) {
        callback?.onResult(e)
    }
}
