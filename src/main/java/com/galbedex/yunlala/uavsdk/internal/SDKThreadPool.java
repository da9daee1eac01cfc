package com.galbedex.yunlala.uavsdk.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's longer work (waiting on the vehicle step by step) off the SDK's own thread. */
public class SDKThreadPool {
    /**
     * A new thread whenever none is idle, so long tasks never queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private SDKThreadPool() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
