package com.galbedex.rcsdk.async;

/**
 * Latitude and longitude as the AI camera takes them with a photo: for each, whole degrees,
 * minutes and seconds, then the fraction of the second in ten-thousandths (a 16-bit field).
 */
public final class CoordinateUtils {
    private CoordinateUtils() {
    }

    /**
     * Returns {latDeg, latMin, latSec, latSecFrac, lonDeg, lonMin, lonSec, lonSecFrac}; the sign
     * is dropped.
     */
    public static int[] convert(double latitude, double longitude) {
        int[] out = new int[8];
        // Hemisphere is lost; a caller needing N/S or E/W must take it from the signs.
        toDms(Math.abs(latitude), out, 0);
        toDms(Math.abs(longitude), out, 4);
        return out;
    }

    private static void toDms(double value, int[] out, int offset) {
        // Rounding first lets a fraction that rounds up carry into seconds. Example: 113.123456
        // gives 4072444416, which is 113°7'24" and frac 4416.
        long tenThousandths = Math.round(value * 3600 * 10000);
        long seconds = tenThousandths / 10000;
        // Example: 22.5 gives 81000 seconds, which is 22°30'0" and frac 0.
        out[offset] = (int) (seconds / 3600);
        out[offset + 1] = (int) (seconds / 60 % 60);
        out[offset + 2] = (int) (seconds % 60);
        out[offset + 3] = (int) (tenThousandths % 10000);
    }
}
