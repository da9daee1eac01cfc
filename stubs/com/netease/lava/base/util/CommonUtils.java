// Stand-in for the NetEase RTC SDK's small value helpers (unsigned ints, empty collections).
package com.netease.lava.base.util;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** The int's 32 bits read as an unsigned value, e.g. an ARGB colour 0xFF000000 gives 4278190080. */
    public static long intToUnsignedLong(int value) {
        return value & 0xFFFFFFFFL;
    }

    public static boolean isCollectionEmpty(java.util.Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isCollectionNotEmpty(java.util.Collection<?> collection) {
        return !isCollectionEmpty(collection);
    }
}
