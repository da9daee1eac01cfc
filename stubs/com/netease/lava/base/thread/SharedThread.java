// Stand-in for the NetEase RTC SDK's shared worker threads: one "misc" looper thread with a Handler.
package com.netease.lava.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

public final class SharedThread extends HandlerThread {
    private static SharedThread misc;
    private Handler handler;

    private SharedThread(String name) {
        super(name);
    }

    public static synchronized SharedThread getMisc() {
        if (misc == null) {
            misc = new SharedThread("lava-misc");
            misc.start();
        }
        return misc;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }
}
