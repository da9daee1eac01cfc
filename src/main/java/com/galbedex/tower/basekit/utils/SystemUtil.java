package com.galbedex.tower.basekit.utils;

import android.os.Build;

/** Facts about the phone the app runs on. */
public final class SystemUtil {
    private SystemUtil() {
    }

    /** The phone's model name, as the maker sets it (Build.MODEL). */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
