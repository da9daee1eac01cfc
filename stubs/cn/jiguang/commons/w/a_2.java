// Stand-in for JCore's internal logger (obfuscated cn.jiguang.commons.w.a_2): error lines to logcat.
package cn.jiguang.commons.w;

import android.util.Log;

public class a_2 {
    public static void c(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void f(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
