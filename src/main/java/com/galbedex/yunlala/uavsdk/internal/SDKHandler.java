package com.galbedex.yunlala.uavsdk.internal;

import android.os.Handler;
import android.os.HandlerThread;

import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;

/**
 * The SDK's own thread: links, requests and their timeouts run on it. Its thread starts on first
 * use; {@link #isPrepare} tells whether the SDK's init has prepared it.
 */
public class SDKHandler {
    private static SDKHandler instance;
    private final Handler handler;
    private volatile boolean prepared;

    private SDKHandler() {
        // The thread is started before the handler is built, because getLooper waits for its
        // looper to exist.
        HandlerThread thread = new HandlerThread("UAVSDK");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized SDKHandler getInstance() {
        if (instance == null) {
            instance = new SDKHandler();
        }
        return instance;
    }

    /** Marks the handler ready and tells the callback so on the SDK's thread. */
    public void prepareHandler(final CompletionCallbackWith<SDKHandler> callback) {
        // post returns false once the looper has quit; the failure is then told on the caller's
        // thread, not the SDK's.
        boolean posted = handler.post(new Runnable() {
            @Override
            public void run() {
                // Set on the SDK's thread; volatile makes it visible to other callers of
                // isPrepare.
                prepared = true;
                callback.onSuccess(SDKHandler.this);
            }
        });
        if (!posted) {
            callback.onFailure(SkyError.createInternalError("SDK thread is not running"));
        }
    }

    public boolean isPrepare() {
        return prepared;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Counts from now; removeCallbacks with the same Runnable cancels it if it has not run
        // yet.
        return handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
