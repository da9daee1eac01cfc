// Stand-in for the JPush SDK's internal logger (cn.jpush.android.helper.Logger): writes to logcat.
package cn.jpush.android.helper;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void ww(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
