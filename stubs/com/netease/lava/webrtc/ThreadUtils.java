// Stand-in for the NetEase RTC SDK's webrtc thread helpers: main-thread check, waiting on a latch.
package com.netease.lava.webrtc;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void checkIsOnMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    /** Waits for the latch, keeping an interrupt for later. */
    public static void awaitUninterruptibly(CountDownLatch latch) {
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
