package format;

import com.galbedex.tower.basekit.utils.LogUtils;

/**
 * Logs a label and its value as one test-log line; sizes a video frame in bytes.
 */
public final class ArgsFormatter {
    private ArgsFormatter() {
    }

    public static void log(String text, Object value, LogUtils log) {
        // Plain concatenation: a null value logs as "null".
        log.test(text + value);
    }

    /** The bytes of a width x height frame at num/den bytes a pixel, e.g. {@code yuvSize(1280, 720, 3, 2)} (4:2:0) is 1382400. */
    public static int yuvSize(int width, int height, int num, int den) {
        // Multiplies before dividing so 3/2 is not truncated to 1; the product must fit an int.
        return width * height * num / den;
    }
}
