package com.galbedex.rcsdk.util;

import android.util.Log;

import com.galbedex.rcsdk.async.LogSwitch;
import com.galbedex.tower.basekit.utils.LogUtils;

/**
 * The SDK's logger: each line goes to logcat under "RCSDK" and to the SDK's log files (LogSwitch,
 * written only while logging is enabled and a log directory is set).
 */
public final class Logger2 {

    private static final String TAG = "RCSDK";

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this one
     * instance.
     */
    private static final Logger2 INSTANCE = new Logger2();

    private Logger2() {
    }

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public void logDebug(Object msg) {
        // String.valueOf turns a null msg into "null".
        Log.d(TAG, String.valueOf(msg));
        // The one-letter prefix marks the level in the log files, which keep no logcat level.
        LogSwitch.getInstance().log("D " + msg);
    }

    public void logError(Object msg) {
        Log.e(TAG, String.valueOf(msg));
        LogSwitch.getInstance().log("E " + msg);
    }

    /** An error line that also goes to the log files, the ones that are sent with a report. */
    public void logAndUpload(Object msg) {
        Log.w(TAG, String.valueOf(msg));
        // "U" marks the lines meant for upload; logcat shows them as warnings.
        LogSwitch.getInstance().log("U " + msg);
    }

    public void logException(Throwable t) {
        Log.e(TAG, "exception", t);
        // The file line holds the whole stack trace as text, since the files take only strings.
        LogSwitch.getInstance().log("E " + Log.getStackTraceString(t));
    }

    public void d(Object msg) {
        logDebug(msg);
    }

    public void e(Object msg) {
        logError(msg);
    }

    // Shared helpers the app's code calls with a text and a value: the joined line goes to the
    // app's log (LogUtils.test), or the joined text is returned.

    public static void info(String text, Object value, LogUtils log) {
        // A null value is appended as "null", e.g. ("speed=", null) logs "speed=null".
        log.test(text + value);
    }

    public static void log(String text, Object value, LogUtils log) {
        log.test(text + value);
    }

    public static void logValue(String text, Object value, LogUtils log) {
        log.test(text + value);
    }

    public static void logWithCode(String text, Object code, LogUtils log) {
        log.test(text + code);
    }

    /** sb + value + end, as a string. */
    public static String finish(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }

    /** sb + value + suffix, as a string. */
    public static String join(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /**
     * Returns sb itself, so further appends continue on the same builder.
     */
    public static StringBuilder appendValues(StringBuilder sb, Object a, String b, Object c, String d) {
        return sb.append(a).append(b).append(c).append(d);
    }
}
