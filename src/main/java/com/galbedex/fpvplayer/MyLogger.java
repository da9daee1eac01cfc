package com.galbedex.fpvplayer;

import android.util.Log;

/**
 * The video player's tagged logger: MyLogger.kLog().d(...) / .e(...) write to logcat under "kLog".
 */
public final class MyLogger {
    private static final MyLogger K_LOG = new MyLogger("kLog");

    private final String tag;

    private MyLogger(String tag) {
        this.tag = tag;
    }

    public static MyLogger kLog() {
        return K_LOG;
    }

    public void d(String msg) {
        // valueOf turns a null message into "null", so logging never gets null text.
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(Throwable t) {
        // The throwable also goes in as the third argument, so logcat prints its stack trace.
        Log.e(tag, String.valueOf(t), t);
    }
}
