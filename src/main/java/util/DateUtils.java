package util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The date format of the app's file names and logs. */
public final class DateUtils {
    /**
     * Locale.US keeps ASCII digits whatever the device language; SimpleDateFormat is not
     * thread-safe, so one thread at a time.
     */
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private DateUtils() {
    }
}
