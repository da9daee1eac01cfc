// Stand-in for the NetEase RTC SDK's small value helpers used by the watermark configs.
package com.netease.lava.base.util;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** The int's 32 bits read as an unsigned value, e.g. an ARGB colour 0xFF000000 gives 4278190080. */
    public static long intToUnsignedLong(int value) {
        return value & 0xFFFFFFFFL;
    }
}
