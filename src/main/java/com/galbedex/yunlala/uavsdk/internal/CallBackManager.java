package com.galbedex.yunlala.uavsdk.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's callbacks off the caller's thread: on the main thread when
 * {@link #setMainThreadCallBack} is on, else in order on one background thread.
 */
public class CallBackManager {
    /**
     * Made on first call; the lock keeps two threads from making two instances.
     */
    private static CallBackManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler mainHandler;
    private volatile boolean mainThread;

    public static synchronized CallBackManager getInstance() {
        if (instance == null) {
            instance = new CallBackManager();
        }
        return instance;
    }

    public void setMainThreadCallBack(boolean mainThread) {
        this.mainThread = mainThread;
    }

    /**
     * A null runnable is dropped without a trace.
     */
    public void executeEvent(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Read on every call, so a switch affects only later events; events already queued run
        // where they were queued.
        if (mainThread) {
            synchronized (this) {
                // Created once, under the lock, so racing first callers cannot build two handlers.
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(runnable);
        } else {
            // One thread runs events one at a time, in the order they were given.
            executor.execute(runnable);
        }
    }
}
