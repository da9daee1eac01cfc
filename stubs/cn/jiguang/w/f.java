// Stand-in for JCore's internal logger (obfuscated cn.jiguang.w.f): info lines to logcat.
package cn.jiguang.w;

import android.util.Log;

public class f {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
