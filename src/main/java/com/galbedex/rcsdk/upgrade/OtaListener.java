/*
 * Handles OTA events for one G12AirLinkUpgrade transfer, keeping the owner and the remote flag the
 * transfer used. Start and progress events are reported as UPGRADING only while the owner is at
 * TRANSFER_SUCCESS or UPGRADING, so events arriving in any other state are dropped. The end event
 * reports the outcome, first calling the link to finish the upgrade or, in remote mode, to leave
 * upgrade mode. Each outcome is reported as a final state followed by IDLE.
 */
package com.galbedex.rcsdk.upgrade;

import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState;
import com.galbedex.rcsdk.connection.AirLinkStatus;
import com.galbedex.rcsdk.internal.product.ar8030.AR8030OTAUpgradeListener;

public final class OtaListener implements AR8030OTAUpgradeListener {

    public final G12AirLinkUpgrade owner;

    public final boolean remote;

    public OtaListener(G12AirLinkUpgrade owner, boolean remote) {
        this.owner = owner;
        this.remote = remote;
    }

    @Override
    public void onOTAUpgradeStart() {
        // Only the first UPGRADING report passes this check; later start events while already
        // UPGRADING change nothing.
        if (G12AirLinkUpgrade.getProgressState(owner) == UpgradeProgressState.TRANSFER_SUCCESS) {
            G12AirLinkUpgrade.updateProgress(owner, UpgradeProgressState.UPGRADING, 0, null);
        }
    }

    @Override
    public void onOTAUpgradeEnd(int result) {
        // A negative result means the OTA upgrade failed
        if (result < 0) {
            // In remote mode the link is switched out of upgrade mode before the failure is
            // reported, from that call's callback.
            if (remote) {
                AirLinkStatus airLink = owner.getAirLink();
                boolean isRemote = remote;
                G12AirLinkUpgrade upgrade = owner;
                airLink.setUpgradeMode(isRemote, false, e -> failUpgrade(upgrade, e));
            } else {
                // The failure is reported with a new ErrorException, then IDLE with no error.
                G12AirLinkUpgrade.updateProgress(owner, UpgradeProgressState.UPGRADE_FAILED, 0, new ErrorException());
                G12AirLinkUpgrade.updateProgress(owner, UpgradeProgressState.IDLE, 0, null);
            }
        } else {
            // Any result of zero or more finishes the upgrade on the link, and success is reported
            // from that call's callback.
            AirLinkStatus airLink = owner.getAirLink();
            boolean isRemote = remote;
            G12AirLinkUpgrade upgrade = owner;
            airLink.finishUpgrade(isRemote, e -> succeedUpgrade(upgrade, e));
        }
    }

    @Override
    public void onOTAUpgradeProgress(int progress) {
        if (G12AirLinkUpgrade.getProgressState(owner) == UpgradeProgressState.TRANSFER_SUCCESS
                || G12AirLinkUpgrade.getProgressState(owner) == UpgradeProgressState.UPGRADING) {
            G12AirLinkUpgrade.updateProgress(owner, UpgradeProgressState.UPGRADING, progress, null);
        }
    }

    public static final void failUpgrade(G12AirLinkUpgrade owner, SkyException skyException) {
        G12AirLinkUpgrade.updateProgress(owner, UpgradeProgressState.UPGRADE_FAILED, 0, new ErrorException());
        G12AirLinkUpgrade.updateProgress(owner, UpgradeProgressState.IDLE, 0, null);
    }

    public static final void succeedUpgrade(G12AirLinkUpgrade owner, SkyException skyException) {
        // Success reports progress 100, then IDLE at 0.
        G12AirLinkUpgrade.updateProgress(owner, UpgradeProgressState.UPGRADE_SUCCESS, 100, null);
        G12AirLinkUpgrade.updateProgress(owner, UpgradeProgressState.IDLE, 0, null);
    }
}
