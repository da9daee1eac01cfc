/*
 * Reads only the first four characters of the reply as one hex number, so "00FF1234" yields 255. A
 * null or shorter reply throws before the callback is called, and failures pass through.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

class HexPrefixIntCallback(private val callback: CompletionCallbackWith<Int>) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        val value00 = s!!.substring(0, 4);
        val cam00 = String2ByteArrayUtils.hex2Int(value00)
        callback.onSuccess(cam00)
    }

    override fun onFailure(e: SkyException?) {
        callback.onFailure(e)
    }
}
