package format;

import com.galbedex.tower.basekit.utils.LogUtils;

/**
 * Logs a label and its value as one test-log line.
 */
public final class ArgsFormatter {
    private ArgsFormatter() {
    }

    public static void log(String text, Object value, LogUtils log) {
        log.test(text + value);
    }
}
