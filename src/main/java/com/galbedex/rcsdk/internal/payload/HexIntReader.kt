/*
 * Reads a hex string reply as an Int through String2ByteArrayUtils.hex2Int for the wrapped
 * callback, and relays failures unchanged.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

internal class HexIntReader(
    private val callback: CompletionCallbackWith<Int>
) : CompletionCallbackWith<String> {

    /**
     * The reply is expected to be non-null, since !! throws on null.
     */
    override fun onSuccess(hex: String?) {
        callback.onSuccess(String2ByteArrayUtils.hex2Int(hex!!))
    }

    override fun onFailure(error: SkyException?) {
        callback.onFailure(error)
    }
}
