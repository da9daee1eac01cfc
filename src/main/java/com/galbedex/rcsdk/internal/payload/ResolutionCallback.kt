/*
 * Maps a two-character code reply to a Resolution value, "00" through "03" giving 720P, 1080P, 2K
 * and 4K in that order, and forwards failures unchanged.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.Resolution

class ResolutionCallback(private val callback: CompletionCallbackWith<Resolution>) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        // Matching is exact, so any other text, such as "04" or "3", fails with code 502 and the
        // raw reply as the message. A null reply throws here before any callback.
        when (s!!) {
            "00" -> callback.onSuccess(Resolution.R_720P)
            "01" -> callback.onSuccess(Resolution.R_1080P)
            "02" -> callback.onSuccess(Resolution.R_2K)
            "03" -> callback.onSuccess(Resolution.R_4K)
            else -> callback.onFailure(SkyException(502, s))
        }
    }

    override fun onFailure(e: SkyException?) {
        callback.onFailure(e)
    }
}
