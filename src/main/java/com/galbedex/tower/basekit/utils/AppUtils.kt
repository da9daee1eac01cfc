package com.galbedex.tower.basekit.utils

import android.os.Looper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Small app-wide helpers: time stamps, version comparison, thread check. */
object AppUtils {

    /** The message prefixed with the time of day, e.g. "12:30:05 GPS lost". */
    @JvmStatic
    fun getLogMessageWithTime(message: String): String =
        SimpleDateFormat("HH:mm:ss", Locale.US).format(Date()) + " " + message

    /** The format of time-stamped file names. */
    @JvmStatic
    fun getDateFileName(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US)

    /** Whether dotted version [version] is at least [minVersion] ("2.4.10" >= "2.4.2"); non-digits are ignored. */
    @JvmStatic
    fun versionComparison(version: String, minVersion: String): Boolean {
        val a = version.split('.').map { part -> part.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        val b = minVersion.split('.').map { part -> part.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return true
    }

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
