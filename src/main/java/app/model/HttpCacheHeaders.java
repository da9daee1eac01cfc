package app.model;

import java.net.HttpURLConnection;

import config.TileConfiguration;

/**
 * Cache flags for HTTP tile responses and a helper to compute expiry from response headers.
 */
public class HttpCacheHeaders {
    public int policyFlags;
    public int cacheFlags;

    public HttpCacheHeaders() {
    }

    public HttpCacheHeaders(int policyFlags, int cacheFlags) {
        this.policyFlags = policyFlags;
        this.cacheFlags = cacheFlags;
    }

    /**
     * Only variant 1 assigns values, and those equal the default zeros anyway.
     */
    public HttpCacheHeaders(int variant) {
        if (variant != 1) {
            return;
        }
        this.policyFlags = 0;
        this.cacheFlags = 0;
    }

    /**
     * True when bit 4 of cacheFlags is clear.
     */
    public boolean isNoStore() {
        return (this.cacheFlags & 4) == 0;
    }

    /**
     * Returns true if flag 4 is not set, otherwise only for a tag that is neither blank nor "osmdroid".
     */
    public boolean isCacheable(String cacheTag) {
        if (isNoStore()) {
            return true;
        } else if (cacheTag.trim().length() <= 0 || cacheTag.equals("osmdroid")) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isNoCache() {
        return (this.cacheFlags & 8) != 0;
    }

    /**
     * Toggles the flags between 0 and 1. Returns true if they are now 1.
     */
    public boolean toggleMode() {
        // Any value other than 1 becomes 1, so any extra bits set are lost.
        this.cacheFlags = this.cacheFlags == 1 ? 0 : 1;
        return this.cacheFlags == 1;
    }

    /**
     * Computes the expiration time from the Cache-Control max-age or the Expires header.
     */
    public long computeExpiry(HttpURLConnection c, long defaultTime) {
        String expiresHeader = c.getHeaderField("Expires");
        String valueCacheControl = c.getHeaderField("Cache-Control");
        Long valueMaxAge = null;
        if (valueCacheControl != null && valueCacheControl.length() > 0) {
            try {
                // Splits only on ", "; a directive after a bare comma is not found. A non-numeric
                // max-age is ignored and the Expires header is tried instead.
                for (String directive : valueCacheControl.split(", ")) {
                    if (directive.indexOf("max-age=") == 0) {
                        valueMaxAge = Long.valueOf(directive.substring("max-age=".length()));
                        break;
                    }
                }
            } catch (Exception ex) {

            }
        }

        Long expiryTime = null;

        // max-age takes precedence over "Expires' header
        if (valueMaxAge != null) {
            // defaultTime is in milliseconds; max-age=60 adds 60000.
            expiryTime = valueMaxAge * 1000L + defaultTime;
        } else if (expiresHeader != null && expiresHeader.length() > 0) {
            try {
                expiryTime = TileConfiguration.instance().dateFormat.parse(expiresHeader).getTime();
            } catch (Exception ex) {

            }
        }

        // without a usable header, expire one week after the given time
        if (expiryTime == null) {
            // 604800000 ms is 7 days.
            expiryTime = defaultTime + 604800000L;
        }

        return expiryTime;
    }
}
