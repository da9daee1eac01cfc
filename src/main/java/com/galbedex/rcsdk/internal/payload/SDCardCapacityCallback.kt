/*
 * Decodes a ten-character reply into an SDCardCapacity. The first five characters give the
 * available size and the next five give the total. The literal "NNNNN", in any letter case, means
 * zero and zero. Parse errors become SkyException 502, and upstream failures pass through.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.SDCardCapacity
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

class SDCardCapacityCallback(
    private val callback: CompletionCallbackWith<SDCardCapacity>,
) : CompletionCallbackWith<String> {
    override fun onSuccess(value: String) {
        if (value.equals("NNNNN", true)) {
            callback.onSuccess(SDCardCapacity(0, 0))
            return
        }
        var availableSize = 0
        var totalSize = 0
        try {
            // Each of the two 5-digit hex fields is packed nibble by nibble, most significant first
            for (i in 0 until 5) {
                val tempAvailable = String2ByteArrayUtils.hex2Int(value[i].toString()) and 0xFF
                // Digit i is shifted by (4 - i) * 4 bits, so i = 0 lands at bit 16 and i = 4 at
                // bit 0. For example, "00100" yields 1 shl 8 = 256, and five digits top out at
                // 0xFFFFF, well inside an Int.
                availableSize = availableSize or (tempAvailable shl ((4 - i) shl 2))
                val tempTotal = String2ByteArrayUtils.hex2Int(value[i + 5].toString()) and 0xFF
                totalSize = totalSize or (tempTotal shl ((4 - i) shl 2))
            }
            // The constructor receives the total first and the available size second, the reverse
            // of the reply's order.
            callback.onSuccess(SDCardCapacity(totalSize, availableSize))
        } catch (e: Exception) {
            // A reply shorter than ten characters, or anything hex2Int throws, lands here as code
            // 502.
            callback.onFailure(SkyException(502, e.message))
        }
    }

    override fun onFailure(e: SkyException?) {
        callback.onFailure(e)
    }
}
