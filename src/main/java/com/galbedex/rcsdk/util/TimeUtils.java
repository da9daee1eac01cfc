package com.galbedex.rcsdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a millisecond time in the device's time zone with a date pattern.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String millis2String(long millis, String pattern) {
        // A new formatter on every call, as SimpleDateFormat is not thread-safe; the default
        // locale sets month and day names.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
