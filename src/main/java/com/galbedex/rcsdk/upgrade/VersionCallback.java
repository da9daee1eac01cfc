/*
 * Receives the sky version read on connect and prepares the air link before the FTP upload is
 * queued. Lower versions switch auto MCS on, and the upload is queued from that set's callback
 * whatever its outcome. Higher versions start a DurationSetter that re-applies a duration every 4
 * s and queue the upload at once. A failed read also queues the upload with no link change.
 */
package com.galbedex.rcsdk.upgrade;

import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.async.VersionUtils;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.key.AirLinkKey;

public final class VersionCallback implements CompletionCallbackWith<String> {
    public final FtpUpgrade upgrade;

    public VersionCallback(FtpUpgrade upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * The error from switching auto MCS on is ignored, so the upload is queued either way.
     */
    public static final void onAutoMcsSet(FtpUpgrade upgrade, SkyException e) {
        FtpUpgrade.submitUpgradeTask(upgrade);
    }

    @Override
    public void onSuccess(String data) {
        // A null version goes on with the upload without any air link setup, as a failed
        // read does.
        if (data != null) {
            final FtpUpgrade target = upgrade;
            int vnum = VersionUtils.INSTANCE.parseLeadingInt(data);
            // Versions below 20250623 fall back to auto MCS
            if (vnum < 20250623) {
                FtpUpgrade.setAutoMcsEnabled(target, false);
                KeyManager.INSTANCE.set(AirLinkKey.INSTANCE.getKeySetAutoMCS(), Boolean.TRUE, error -> onAutoMcsSet(target, error));
            } else {
                FtpUpgrade.setAutoMcsEnabled(target, true);
                // Waits 4000 ms between updates and uses a duration of 6000; the parsed version
                // number is passed as mode, which DurationSetter compares to choose between the
                // two duration keys.
                FtpUpgrade.startDurationThread(target, 4000L, 6000, vnum);
                FtpUpgrade.submitUpgradeTask(target);
            }
        } else {
            FtpUpgrade.submitUpgradeTask(upgrade);
        }
    }

    @Override
    public void onFailure(SkyException e) {
        FtpUpgrade.submitUpgradeTask(upgrade);
    }
}
