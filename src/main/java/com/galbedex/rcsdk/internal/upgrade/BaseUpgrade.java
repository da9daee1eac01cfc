/*
 * Base for upgrade implementations: it holds one UpgradeInfoListener and delivers results and info
 * updates as tasks posted to CallbackDispatcher, instead of calling back on the caller's thread.
 */
package com.galbedex.rcsdk.internal.upgrade;

import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo;
import com.galbedex.rcsdk.common.upgrade.UpgradeInfoListener;
import com.galbedex.rcsdk.upgrade.Upgrade;

public abstract class BaseUpgrade implements Upgrade {

    private UpgradeInfoListener listener;

    public final void callOnResult(final CompletionCallback callback, final SkyException error) {
        CallbackDispatcher.INSTANCE.post(() -> callback.onResult(error));
    }

    public final void callOnUpdated(final UpgradeInfo upgradeInfo) {
        // The listener is read at posting time, so an already posted update still goes to that
        // listener even if it is replaced later. With no listener set, the update is dropped when
        // the task runs.
        final UpgradeInfoListener lis = this.listener;
        CallbackDispatcher.INSTANCE.post(() -> {
            if (lis != null) {
                lis.onUpdated(upgradeInfo);
            }
        });
    }

    @Override
    public void setUpgradeInfoListener(UpgradeInfoListener infoListener) {
        this.listener = infoListener;
    }

    @Override
    public UpgradeInfoListener getUpgradeInfoListener() {
        return this.listener;
    }
}
