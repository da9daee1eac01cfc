package logging;

import com.galbedex.tower.basekit.utils.LogUtils;

/**
 * Log-line helpers: a message with a value appended, written through the given LogUtils.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void logWithCode(String msg, int code, LogUtils log) {
        log.test(msg + code);
    }

    public static void logValue(String msg, int value, LogUtils log) {
        log.test(msg + value);
    }

    public static void log(String msg, Object value, LogUtils log) {
        log.test(msg + value);
    }
}
