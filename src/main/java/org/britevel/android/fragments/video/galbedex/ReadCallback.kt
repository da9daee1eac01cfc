/*
 * Handles data arriving on the relay link for GalbedexC20VideoFragment, and ignores connect, fail
 * and disconnect events. Every read first re-arms the fragment's reset watchdog. The reply text is
 * then checked for three independent patterns: an AT+OK acknowledgement, an AT+RELAY status line
 * and an embedded JSON object. One reply can trigger more than one branch.
 */
package org.britevel.android.fragments.video.galbedex

import com.galbedex.tower.basekit.utils.common.CacheHelper
import app.serial.link.ConnectionListener
import org.json.JSONObject
import app.ui.dispatch.SecondaryActionRunnable
import app.ui.popup.SwitchRunnable

class ReadCallback(private val fragment: GalbedexC20VideoFragment) : ConnectionListener {
    override fun onConnectFail(e: Throwable?) {
    }

    override fun onConnectSuccess() {
    }

    override fun onDisconnect() {
    }

    override fun onReadData(bytes: ByteArray?) {
        // Called before the null check, so even an empty read counts as link activity and
        // postpones ResetRelayTask.
        fragment.scheduleReset()
        if (bytes == null) {
            return
        }
        // Kotlin's String(ByteArray) decodes as UTF-8, and trimming strips line endings before
        // matching.
        val reply = String(bytes).trim()
        // The match is case-insensitive. While relayState is 0 or above, each acknowledgement
        // pushes RelayTimeoutTask back by CacheHelper.isOverTimeRateValue ms, so it fires only
        // after acknowledgements stop.
        if (reply.contains("AT+OK", true) && fragment.relayState >= 0) {
            if (fragment.handler != null) {
                fragment.handler!!.removeCallbacks(fragment.relayTimeoutTask)
                fragment.handler!!.postDelayed(fragment.relayTimeoutTask, CacheHelper.isOverTimeRateValue)
            }
        }
        if (reply.contains("AT+RELAY", true)) {
            val match1 = Regex("-a(\\d+)").find(reply)
            if (match1 != null) {
                // the -a value is read but not acted on
                when (match1.groupValues[1]) {
                    "0" -> {}
                    "1" -> {}
                }
            }
            // Only the first -e match counts, and its digits must be exactly 0 or 1. "AT+RELAY -a1
            // -e0" posts SwitchRunnable(18), "-e1" posts SecondaryActionRunnable(19), and "-e12"
            // posts nothing. Both are skipped when the fragment has no activity.
            val match2 = Regex("-e(\\d+)").find(reply)
            if (match2 != null) {
                val groupEth = match2.groupValues[1]
                if (groupEth == "0") {
                    fragment.activity?.runOnUiThread(SwitchRunnable(fragment, 18))
                } else if (groupEth == "1") {
                    fragment.activity?.runOnUiThread(
                        SecondaryActionRunnable(fragment, 19)
                    )
                }
            }
        }
        if (reply.isNotBlank() && reply.contains("{") && reply.contains("}")) {
            // Takes from the first "{" to the last "}", so text around the JSON is dropped; e.g.
            // "AT+X {\"a\":1} OK" yields "{\"a\":1}". If "}" comes before "{" substring throws,
            // which ListenerDispatcher's catch around each listener swallows.
            val jsonStr = reply.substring(reply.indexOf("{"), reply.lastIndexOf("}") + 1)
            try {
                val jsonObject = JSONObject(jsonStr)
                // Expects an object under CacheHelper.AR8030_SYS_INFO holding a boolean under
                // CacheHelper.RELAY_CONNECT. A missing key leaves relayConnected as it was, and
                // malformed JSON or a non-boolean value is swallowed by the catch.
                if (jsonObject.has(CacheHelper.AR8030_SYS_INFO)) {
                    val infoObject = jsonObject.getJSONObject(CacheHelper.AR8030_SYS_INFO)
                    if (infoObject.has(CacheHelper.RELAY_CONNECT)) {
                        fragment.relayConnected = infoObject.getBoolean(CacheHelper.RELAY_CONNECT)
                    }
                }
            } catch (e1: Exception) {
            }
        }
    }

}
