/*
 * Builds an ExtConfig from two single hex characters of the reply and forwards failures unchanged.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.ExtConfig
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

class ExtConfigCallback(private val callback: CompletionCallbackWith<ExtConfig>) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        // Only the third and fourth characters are read, so the reply needs at least four
        // characters or substring throws before any callback. For example, "0001" gives record 0
        // and isrecord 1, producing ExtConfig(true, false, false). The third argument is always
        // false.
        var rc = s!!.substring(2, 3);
        var record = String2ByteArrayUtils.hex2Int(rc)
        var isrecording = s.substring(3, 4);
        var isrecord = String2ByteArrayUtils.hex2Int(isrecording)
        callback.onSuccess(ExtConfig(isrecord == 0x01, record == 0x01, false))
    }

    override fun onFailure(e: SkyException?) {
        callback.onFailure(e)
    }
}
