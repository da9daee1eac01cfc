package com.galbedex.yunlala.uavsdk.internal.mavlink;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;

/**
 * A message sent again while its answer does not come: each run sends it again
 * ({@link #retrySend}, which posts the next run) until the retries are spent, then
 * {@link #sendFail}. The answer's handler removes the pending run.
 */
public abstract class MAVLinkMessageRetryRunnable implements Runnable {
    private final MAVLinkMessage data;
    private int retryCount;

    public MAVLinkMessageRetryRunnable(MAVLinkMessage data, int retryCount) {
        this.data = data;
        this.retryCount = retryCount;
    }

    public MAVLinkMessage getData() {
        return data;
    }

    @Override
    public void run() {
        if (retryCount > 0) {
            retryCount--;
            retrySend(data);
        } else {
            sendFail(data);
        }
    }

    public abstract void retrySend(MAVLinkMessage data);

    public abstract void sendFail(MAVLinkMessage data);
}
