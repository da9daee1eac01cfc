/*
 * Decodes a hex reply into a VideoEffectConfig for the wrapped callback by setting its fields from
 * fixed character slices converted with hex2Int. Any exception, including one from a null reply or
 * a reply shorter than 12 characters, is caught and reported as SkyException code 502.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.VideoEffectConfig
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

internal class VideoEffectConfigParser(
    private val callback: CompletionCallbackWith<VideoEffectConfig>
) : CompletionCallbackWith<String> {

    override fun onSuccess(raw: String?) {
        try {
            raw!!
            callback.onSuccess(
                VideoEffectConfig().apply {
                    // id and style take one character each, at indices 0 and 1, and the five
                    // fields below take two each, ending at index 12, so a longer reply keeps only
                    // its first 12 characters.
                    id = String2ByteArrayUtils.hex2Int(raw.substring(0, 1))
                    style = String2ByteArrayUtils.hex2Int(raw.substring(1, 2))
                    tone = String2ByteArrayUtils.hex2Int(raw.substring(2, 4))
                    brightness = String2ByteArrayUtils.hex2Int(raw.substring(4, 6))
                    saturation = String2ByteArrayUtils.hex2Int(raw.substring(6, 8))
                    contrastRatio = String2ByteArrayUtils.hex2Int(raw.substring(8, 10))
                    sharpness = String2ByteArrayUtils.hex2Int(raw.substring(10, 12))
                }
            )
        } catch (ex: Exception) {
            callback.onFailure(SkyException(502, ex))
        }
    }

    override fun onFailure(error: SkyException?) {
        callback.onFailure(error)
    }
}
