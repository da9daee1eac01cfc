package format;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/** SimpleDateFormat is not thread-safe: each thread keeps its own formats, by pattern. */
public final class DateFormatCache {

    public static final ThreadLocal<Map<String, SimpleDateFormat>> cache = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            // Each thread starts empty and only touches its own map, so a plain HashMap needs no
            // lock.
            return new HashMap<>();
        }
    };

    private DateFormatCache() {
    }
}
