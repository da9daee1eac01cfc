package com.galbedex.tower.basekit.utils

import android.util.Log

/**
 * The app's log front: debug lines go to logcat under one tag; the crash-log lines also go to the
 * [CrashReportListener] when one is set (the crash reporter's log).
 */
object LogUtils {
    private const val TAG = "Tower"

    /** Receives the crash-log lines ("E", "I", "D") for the crash reporter. */
    interface CrashReportListener {
        fun onCrashLog(level: String, tag: String, message: String, error: String?)
    }

    @JvmStatic
    var crashReportListener: CrashReportListener? = null

    @JvmStatic
    fun test(msg: String?) {
        // Logs exactly as d does: debug level under the app tag.
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun i(msg: String?) {
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun http(msg: String?) {
        // HTTP lines go under their own tag, "Tower-http", so they can be filtered apart.
        Log.d("$TAG-http", msg.toString())
    }

    /** Logs the parts joined, e.g. `log("gimbal model:", model)`. */
    @JvmStatic
    fun log(vararg parts: Any?) {
        // Parts are joined with no separator, so any spaces must be inside the parts. Null parts
        // print as "null".
        Log.d(TAG, parts.joinToString(""))
    }

    @JvmStatic
    fun exceptionCatch(t: Throwable?) {
        Log.e(TAG, "exception", t)
    }

    @JvmStatic
    fun setCrashLogE(owner: Any?, msg: String?) = crashLog("E", owner, msg)

    @JvmStatic
    fun setCrashLogI(owner: Any?, msg: String?) = crashLog("I", owner, msg)

    @JvmStatic
    fun setCrashLogD(owner: Any?, msg: String?) = crashLog("D", owner, msg)

    private fun crashLog(level: String, owner: Any?, msg: String?) {
        // The tag is the owner string itself or the owner's simple class name. With no owner, the
        // app tag is used.
        val tag = when (owner) {
            null -> TAG
            is String -> owner
            else -> owner.javaClass.simpleName
        }
        // A null message logs as the text "null".
        val message = msg.toString()
        when (level) {
            "E" -> Log.e(tag, message)
            "I" -> Log.i(tag, message)
            else -> Log.d(tag, message)
        }
        // The listener gets the same tag and text as logcat. The error argument is always null
        // here.
        crashReportListener?.onCrashLog(level, tag, message, null)
    }
}
