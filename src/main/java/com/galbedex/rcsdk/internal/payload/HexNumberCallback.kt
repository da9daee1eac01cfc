/*
 * Parses the entire reply string with hex2Int and delivers the Int. A null reply throws at s!!
 * instead of being reported, and failures are forwarded unchanged.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

class HexNumberCallback(private val callback: CompletionCallbackWith<Int>) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        callback.onSuccess(String2ByteArrayUtils.hex2Int(s!!))
    }

    override fun onFailure(e: SkyException?) {
        callback.onFailure(e)
    }
}
