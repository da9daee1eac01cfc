/*
 * Forwards a String reply to an Int callback after converting it from hex with
 * String2ByteArrayUtils.hex2Int, and errors pass straight through.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

internal class HexIntForwarder(
    private val callback: CompletionCallbackWith<Int>
) : CompletionCallbackWith<String> {

    /**
     * A null hex string throws at !! before any callback runs.
     */
    override fun onSuccess(hex: String?) {
        callback.onSuccess(String2ByteArrayUtils.hex2Int(hex!!))
    }

    override fun onFailure(error: SkyException?) {
        callback.onFailure(error)
    }
}
