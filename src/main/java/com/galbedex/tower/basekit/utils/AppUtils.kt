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
        // Each part keeps only its digits, so "10-beta" reads as 10 and an empty part as 0. For
        // example, "2.4.10" gives [2, 4, 10].
        val a = version.split('.').map { part -> part.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        val b = minVersion.split('.').map { part -> part.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        // Missing parts count as 0, so "2.4" equals "2.4.0". The first part that differs decides.
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        // Equal versions meet the minimum.
        return true
    }

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Which components of a gimbal stick push may move the gimbal: [0] the vertical one, [1] the
     * horizontal one. A nonzero component is dropped while the push lies within 15 degrees of the
     * other axis (a slip of the thumb); a zero component always passes, so its stop is sent.
     */
    fun getMoveDeltaRadians(vertical: Float, horizontal: Float): BooleanArray {
        // The angle is measured from the vertical axis: 0 for a straight vertical push, pi/2 for a
        // horizontal one. For example, vertical 1 and horizontal 0.1 give about 5.7 degrees, so
        // only vertical passes.
        val angle = Math.atan2(Math.abs(horizontal).toDouble(), Math.abs(vertical).toDouble())
        val delta = Math.toRadians(15.0)
        return booleanArrayOf(
            vertical == 0f || angle <= Math.PI / 2 - delta,
            horizontal == 0f || angle >= delta
        )
    }
}
