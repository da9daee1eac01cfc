/*
 * Maps a two-character status reply to a Boolean, "00" to false and "01" to true, and passes
 * failures through unchanged.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException

class BooleanStatusCallback(private val callback: CompletionCallbackWith<Boolean>) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        // A null reply throws at s!! before any callback runs. Matching is exact, so "1" or "000"
        // fail with code 502 carrying the raw reply.
        when (s!!) {
            "00" -> callback.onSuccess(false)
            "01" -> callback.onSuccess(true)
            else -> callback.onFailure(SkyException(502, s))
        }
    }

    override fun onFailure(e: SkyException?) {
        callback.onFailure(e)
    }
}
