package com.galbedex.yunlala.uavsdk.internal.log;

import android.util.Log;

/** The SDK's logger: {@code SDKLogger.kLog().log/d/e(...)} write to logcat under the tag "SDK". */
public class SDKLogger {
    private static final SDKLogger K_LOG = new SDKLogger("SDK");
    private final String tag;

    private SDKLogger(String tag) {
        this.tag = tag;
    }

    public static SDKLogger kLog() {
        return K_LOG;
    }

    public void log(String msg) {
        // String.valueOf turns null into "null", because Android's Log rejects a null message.
        Log.i(tag, String.valueOf(msg));
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void d(Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(Throwable t) {
        // Passing the throwable makes logcat print its stack trace as well.
        Log.e(tag, String.valueOf(t), t);
    }
}
