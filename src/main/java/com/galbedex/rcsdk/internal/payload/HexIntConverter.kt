/*
 * Converts a hex string reply to an Int with String2ByteArrayUtils.hex2Int and hands it to the
 * wrapped Int callback, while failures pass through unchanged.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

internal class HexIntConverter(
    private val callback: CompletionCallbackWith<Int>
) : CompletionCallbackWith<String> {

    /**
     * A null reply makes !! throw before the wrapped callback is reached.
     */
    override fun onSuccess(hex: String?) {
        callback.onSuccess(String2ByteArrayUtils.hex2Int(hex!!))
    }

    override fun onFailure(error: SkyException?) {
        callback.onFailure(error)
    }
}
