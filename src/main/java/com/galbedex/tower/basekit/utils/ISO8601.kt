package com.galbedex.tower.basekit.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates of the basekit: a moment in milliseconds written in local time after a pattern. */
object ISO8601 {

    /** E.g. pattern "yyyy-MM-dd HH:mm:ss" gives "2024-05-01 13:04:05". */
    @JvmStatic
    fun fromMilliSecondToPattern(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).format(Date(millis))
}
