/*
 * Runnable that delivers a result to a CompletionCallback: action 0 reports success directly, and
 * any other action hands the callback to UpgradeManager.reportIpNotProvided.
 */
package com.galbedex.rcsdk;

import com.galbedex.rcsdk.common.callback.CompletionCallback;

public final class Gr03IpMissingNotifier implements Runnable {
    public final CompletionCallback callback;
    public final int action;

    public Gr03IpMissingNotifier(CompletionCallback callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // A success is reported as a null error.
                this.callback.onResult(null);
                return;
            // Every nonzero action, negatives included, takes this branch.
            default:
                UpgradeManager.reportIpNotProvided(this.callback);
                return;
        }
    }
}
