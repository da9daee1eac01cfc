package com.galbedex.rcsdk.internal.payload

import android.text.TextUtils
import com.galbedex.rcsdk.async.AsyncRequestHandler2

/**
 * Accepts "#TP" replies whose sub-command (after the 7-character header, as getResultArgument
 * cuts it) is the expected one, and "ERE!!" error replies, so error replies also match.
 */
internal class ResponseFilter(private val expected: String?) : AsyncRequestHandler2.Predicate2<String> {
    override fun onHandle(data: String): Boolean {
        // An empty or null expected accepts every "#TP" reply. Prefix checks ignore case.
        return if (TextUtils.isEmpty(expected)) {
            data.startsWith("#TP", true)
        } else {
            (data.startsWith("#TP", true) && data.startsWith(expected!!, 7, true)) ||
                data.startsWith("ERE!!", true)
        }
    }
}
