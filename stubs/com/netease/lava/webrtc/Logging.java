// Stand-in for the NetEase RTC SDK's webrtc log: writes to android.util.Log.
package com.netease.lava.webrtc;

import android.util.Log;

public final class Logging {
    private Logging() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
