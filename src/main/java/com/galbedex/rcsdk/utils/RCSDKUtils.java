/*
 * Works out which DeviceType the running hardware is by matching Build.MODEL, ignoring case,
 * against known model strings. For two model strings that several device types share, it reads a
 * boot system property to tell them apart. System properties are read and written by reflection on
 * android.os.SystemProperties, and getDeviceType relies on getProperty for this. A model that is
 * empty or unmatched, or whose property gives an unexpected value, resolves to UNKNOWN.
 */
package com.galbedex.rcsdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.galbedex.rcsdk.common.DeviceType;

import java.lang.reflect.Method;

public class RCSDKUtils {

    private static final String VER_NAME = "1.9.2-dev3";

    /**
     * Several model strings can map to one type: "msm8953 for arm64" and "H12" both give H12, and
     * "ec10" gives H30. A null or empty model skips the whole chain and reaches the final UNKNOWN.
     */
    public static DeviceType getDeviceType() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            if ("song".equalsIgnoreCase(model)) {
                return DeviceType.H16;
            } else if ("msm8953 for arm64".equalsIgnoreCase(model) || "H12".equalsIgnoreCase(model)) {
                return DeviceType.H12;
            } else if ("h12pro".equalsIgnoreCase(model)) {
                return DeviceType.H12Pro;
            } else if ("h20".equalsIgnoreCase(model)) {
                return DeviceType.H20;
            } else if ("H30".equalsIgnoreCase(model) || "ec10".equalsIgnoreCase(model) || "r100".equalsIgnoreCase(model)) {
                return DeviceType.H30;
            } else if ("G12".equalsIgnoreCase(model)) {
                return DeviceType.G12;
            } else if ("G20".equalsIgnoreCase(model)) {
                return DeviceType.G20;
            } else if ("G30".equalsIgnoreCase(model)) {
                return DeviceType.G30;
            } else if ("TC3".equalsIgnoreCase(model)) {
                return DeviceType.TC3;
            } else if ("G16".equalsIgnoreCase(model)) {
                return DeviceType.G16;
            } else if ("Bengal for arm64".equalsIgnoreCase(model)) {
                String zbBoard = "";
                try {
                    // For "Bengal for arm64" the board property decides, so "2" gives G16. A
                    // missing property yields the default "", which matches no case and gives
                    // UNKNOWN. An exception falls through to the last return and also gives
                    // UNKNOWN.
                    zbBoard = getProperty("ro.boot.ZBBoard", "");
                    if ("0".equals(zbBoard)) {
                        return DeviceType.G20;
                    } else if ("1".equals(zbBoard)) {
                        return DeviceType.G12;
                    } else if ("2".equals(zbBoard)) {
                        return DeviceType.G16;
                    } else if ("99".equals(zbBoard)) {
                        return DeviceType.G30;
                    } else {
                        return DeviceType.UNKNOWN;
                    }
                } catch (Exception e) {

                }
            } else if ("Lahaina for arm64".equalsIgnoreCase(model)) {
                String zbBoard = "";
                try {
                    // This branch reads a different key, ro.boot.Board, and recognises only "0"
                    // (G30) and "1" (TC3).
                    zbBoard = getProperty("ro.boot.Board", "");
                    if ("0".equals(zbBoard)) {
                        return DeviceType.G30;
                    } else if ("1".equals(zbBoard)) {
                        return DeviceType.TC3;
                    } else {
                        return DeviceType.UNKNOWN;
                    }
                } catch (Exception e) {

                }
            } else {
                return DeviceType.UNKNOWN;
            }
        }
        return DeviceType.UNKNOWN;
    }

    public static String getVersion() {
        return VER_NAME;
    }

    public static String getProperty(String property, String defaultVal) {
        try {
            try {
                // SystemProperties.get(String, String) is static, so the receiver passed to invoke
                // is ignored. Any failure returns defaultVal instead of throwing.
                Class<?> spClz = Class.forName("android.os.SystemProperties");
                Method method = spClz.getMethod("get", String.class, String.class);
                String value = (String) method.invoke(spClz, property, defaultVal);
                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        } catch (Throwable ignored) {
            // errors from the reflective lookup also fall back to the default
        }
        return defaultVal;
    }

    /**
     * A failure to find or call SystemProperties.set is only printed, so callers get no signal
     * that the write did not happen.
     */
    public static void setProperty(String property, String value) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("set", String.class, String.class);
            method.invoke(spClz, property, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
