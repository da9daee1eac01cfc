package com.galbedex.rcsdk.util;

/**
 * Number helpers of the signal-quality code.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** value limited to [min, max]. */
    public static int clampInt(int value, int min, int max) {
        // If min > max the result is always min, e.g. clampInt(5, 10, 0) gives 10.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Where value lies between min (0) and max (1), limited to [0, 1]; fallback when the range is
     * empty.
     */
    public static double ratioBetween(double value, double min, double max, float fallback) {
        if (max <= min) {
            return fallback;
        }
        // e.g. value 15 in [10, 20] gives 0.5; 25 gives 1 after the limit.
        double ratio = (value - min) / (max - min);
        return Math.max(0.0, Math.min(1.0, ratio));
    }
}
