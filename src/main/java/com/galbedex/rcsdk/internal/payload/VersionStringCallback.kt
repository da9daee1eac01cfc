/*
 * Reformats a compact version reply into dotted form and returns a reply that already contains a
 * dot unchanged. For example, "010A02" becomes "1.10.2".
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import com.galbedex.rcsdk.util.Logger2

class VersionStringCallback(private val callback: CompletionCallbackWith<String>) :
    CompletionCallbackWith<String> {
    override fun onSuccess(s: String?) {
        //十六进制版本号转换为点分格式
        if (s == null || !s.contains(".")) {
            // Only the first six characters are used, read as three two-digit fields. A null reply
            // makes part00!! throw, and a shorter reply makes substring throw. Either error is
            // logged, and the original reply, possibly null, is then forwarded below.
            try {
                val part00 = s?.substring(0, 2)
                val part01 = s?.substring(2, 4)
                val part02 = s?.substring(4, 6)
                val hex00 = String2ByteArrayUtils.hex2Int(part00!!)
                val hex01 = String2ByteArrayUtils.hex2Int(part01!!)
                val hex02 = String2ByteArrayUtils.hex2Int(part02!!)
                callback.onSuccess("$hex00.$hex01.$hex02")
                return
            } catch (e: Exception) {
                Logger2.getInstance().logException(e)
            }
        }
        //已是点分格式或解析失败时原样返回
        callback.onSuccess(s)
    }

    override fun onFailure(e: SkyException?) {
        callback.onFailure(e)
    }
}
