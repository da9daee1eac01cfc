/*
 * Wraps a CommClient.ResponseCallback in a TimerTask whose run calls the callback's onTimeout when
 * the scheduler fires it.
 */
package com.galbedex.rcsdk.transport;

import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {
    public final CommClient.ResponseCallback callback;

    public TimeoutTask(CommClient.ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.callback.onTimeout();
    }
}
