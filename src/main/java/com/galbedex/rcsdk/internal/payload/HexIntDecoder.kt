/*
 * Decodes a hex string reply into an Int through String2ByteArrayUtils.hex2Int for the wrapped
 * callback, and forwards errors as they come.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

internal class HexIntDecoder(
    private val callback: CompletionCallbackWith<Int>
) : CompletionCallbackWith<String> {

    /**
     * The reply must be non-null, because !! throws otherwise.
     */
    override fun onSuccess(hex: String?) {
        callback.onSuccess(String2ByteArrayUtils.hex2Int(hex!!))
    }

    override fun onFailure(error: SkyException?) {
        callback.onFailure(error)
    }
}
