package com.galbedex.rcsdk.common.payload;

/**
 * Day/night (IR-cut) modes of the C20 camera, as its page offers them; UNKNOWN until read.
 */
public enum C20DayNightMode {
    UNKNOWN,
    AUTO,
    DAY,
    NIGHT
}
