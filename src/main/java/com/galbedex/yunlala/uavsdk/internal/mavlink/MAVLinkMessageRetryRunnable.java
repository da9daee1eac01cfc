package com.galbedex.yunlala.uavsdk.internal.mavlink;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;

/**
 * A message sent again while its answer does not come: each run sends it again
 * ({@link #retrySend}, which posts the next run) until the retries are spent, then
 * {@link #sendFail}. The answer's handler removes the pending run.
 */
public abstract class MAVLinkMessageRetryRunnable implements Runnable {
    private final MAVLinkMessage data;
    private final int maxRetryCount;
    private int retryCount;

    public MAVLinkMessageRetryRunnable(MAVLinkMessage data, int maxRetryCount) {
        this.data = data;
        this.maxRetryCount = maxRetryCount;
    }

    /** How many times the message has been sent again so far (1 in the first retrySend). */
    public int getRetryCount() {
        return retryCount;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public MAVLinkMessage getData() {
        return data;
    }

    @Override
    public void run() {
        // With maxRetryCount 3, runs one to three each send again and the fourth reports failure.
        // A count of zero or less fails on the first run.
        if (retryCount < maxRetryCount) {
            // Counted before retrySend, so getRetryCount already reads 1 during the first retry.
            retryCount++;
            retrySend(data);
        } else {
            sendFail(data);
        }
    }

    public abstract void retrySend(MAVLinkMessage data);

    public abstract void sendFail(MAVLinkMessage data);
}
