/*
 * Decodes a fixed-width hex reply into a VideoConfig for the wrapped callback, converting each
 * slice with hex2Int and the first two into flags that are true only when they equal 1. Any
 * exception while slicing or converting, including a reply shorter than 10 characters, is reported
 * as SkyException code 502.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.VideoConfig
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

internal class VideoConfigParser(
    private val callback: CompletionCallbackWith<VideoConfig>
) : CompletionCallbackWith<String> {

    /**
     * For "101E3C0400" the slices are "1", "0", "1E", "3C" and "0400", and characters after index
     * 10 are ignored.
     */
    override fun onSuccess(raw: String?) {
        try {
            // This sits inside the try, so a null reply becomes a 502 failure rather than an
            // uncaught throw.
            raw!!
            // Fixed-width hex fields: 1, 1, 2, 2 and 4 characters
            callback.onSuccess(
                VideoConfig(
                    String2ByteArrayUtils.hex2Int(raw.substring(0, 1)) == 1,
                    String2ByteArrayUtils.hex2Int(raw.substring(1, 2)) == 1,
                    String2ByteArrayUtils.hex2Int(raw.substring(2, 4)),
                    String2ByteArrayUtils.hex2Int(raw.substring(4, 6)),
                    String2ByteArrayUtils.hex2Int(raw.substring(6, 10))
                )
            )
        } catch (ex: Exception) {
            callback.onFailure(SkyException(502, ex))
        }
    }

    override fun onFailure(error: SkyException?) {
        callback.onFailure(error)
    }
}
