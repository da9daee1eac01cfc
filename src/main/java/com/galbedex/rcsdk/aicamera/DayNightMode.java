/*
 * Day or night mode; allModes returns both constants in declaration order.
 */
package com.galbedex.rcsdk.aicamera;

/**
 * 昼夜模式
 */
public enum DayNightMode {
    Day,
    Night;

    public static DayNightMode[] allModes() {
        return new DayNightMode[]{Day, Night};
    }
}
