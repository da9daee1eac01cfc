/*
 * Turns a hex string reply into an Int for the wrapped callback, and reports any exception thrown
 * during conversion as SkyException code 502 instead of success.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

internal class HexIntSafeConverter(
    private val callback: CompletionCallbackWith<Int>
) : CompletionCallbackWith<String> {

    override fun onSuccess(hex: String?) {
        // This check sits outside the try, so a null reply throws rather than becoming a 502
        // failure.
        hex!!
        try {
            callback.onSuccess(String2ByteArrayUtils.hex2Int(hex))
        } catch (e: Exception) {
            callback.onFailure(SkyException(502, e))
        }
    }

    override fun onFailure(error: SkyException?) {
        callback.onFailure(error)
    }
}
