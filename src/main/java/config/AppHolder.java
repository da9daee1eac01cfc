package config;

/**
 * The one configuration the map tile loader reads (its HTTP date format).
 */
public final class AppHolder {
    /**
     * Made once when the class loads; every caller shares this one format.
     */
    private static final HttpDateHolder INSTANCE = new HttpDateHolder();

    private AppHolder() {
    }

    public static HttpDateHolder instance() {
        return INSTANCE;
    }
}
