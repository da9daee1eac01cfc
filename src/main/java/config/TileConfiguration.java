/*
 * Holds one HttpDateHolder, created when the class loads and returned to every caller of
 * instance().
 */
package config;

/**
 * The one configuration the map tile loader reads (its HTTP date format).
 */
public final class TileConfiguration {
    private static final HttpDateHolder INSTANCE = new HttpDateHolder();

    private TileConfiguration() {
    }

    public static HttpDateHolder instance() {
        return INSTANCE;
    }
}
