package config;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The HTTP date format (RFC 1123, GMT) that tile responses' Expires headers are read with.
 */
public class HttpDateHolder {
    /**
     * The US locale keeps day and month names in English on any device.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    public HttpDateHolder() {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
}
