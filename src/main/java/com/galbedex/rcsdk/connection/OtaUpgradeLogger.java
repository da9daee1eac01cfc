/*
 * Wraps an AR8030 OTA upgrade listener, writing a debug log line for each start, progress and end
 * event and then passing the event on. The wrapped listener may be null, in which case only the
 * log line is written.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.internal.product.ar8030.AR8030OTAUpgradeListener;
import com.galbedex.rcsdk.util.Logger2;

public final class OtaUpgradeLogger implements AR8030OTAUpgradeListener {
    public final AR8030OTAUpgradeListener listener;
    public OtaUpgradeLogger(AR8030OTAUpgradeListener otaUpgradeListener) {
        this.listener = otaUpgradeListener;
    }
    @Override
    public void onOTAUpgradeEnd(int result) {
        String s ="AR8030 OTA完成:" + result;
        // Logging comes first, so the event is recorded even if the wrapped listener throws.
        Logger2.getInstance().logDebug(s);
        AR8030OTAUpgradeListener ota = this.listener;
        if (ota != null) {
            ota.onOTAUpgradeEnd(result);
        }
    }

    @Override
    public void onOTAUpgradeProgress(int progress) {
        String s = "AR8030 OTA升级中:" + progress;
        Logger2.getInstance().logDebug(s);
        AR8030OTAUpgradeListener ota = this.listener;
        if (ota != null) {
            ota.onOTAUpgradeProgress(progress);
        }
    }

    @Override
    public void onOTAUpgradeStart() {
        Logger2.getInstance().logDebug("AR8030 开始OTA升级");
        AR8030OTAUpgradeListener ota = this.listener;
        if (ota != null) {
            ota.onOTAUpgradeStart();
        }
    }
}
