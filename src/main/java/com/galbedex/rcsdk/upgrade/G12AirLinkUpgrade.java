/*
 * Runs a firmware upgrade of an air link through its AirLinkStatus. startOfflineUpgrade reads a
 * remote flag from args[0] and reports INITIALIZING and then TRANSFERRING. In remote mode it first
 * switches the link into upgrade mode and starts the transfer from that call's callback; otherwise
 * it starts the transfer at once. The transfer result sets TRANSFER_SUCCESS or TRANSFER_FAILED and
 * completes the caller's callback. Later OTA events arrive at an OtaListener, which reads
 * progressState and reports the next states through updateProgress.
 */
package com.galbedex.rcsdk.upgrade;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.upgrade.ComponentType;
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo;
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState;
import com.galbedex.rcsdk.connection.AirLinkStatus;
import com.galbedex.rcsdk.internal.upgrade.BaseUpgrade;

public final class G12AirLinkUpgrade extends BaseUpgrade {

    public final AirLinkStatus airLink;
    /**
     * Shared with OtaListener, which checks it through getProgressState to decide whether OTA
     * start and progress events are reported.
     */
    public UpgradeProgressState progressState;

    public G12AirLinkUpgrade(AirLinkStatus g12AirLink) {
        this.airLink = g12AirLink;
        this.progressState = UpgradeProgressState.IDLE;
    }

    public static final UpgradeProgressState getProgressState(G12AirLinkUpgrade upgrade) {
        return upgrade.progressState;
    }

    public final AirLinkStatus getAirLink() {
        return airLink;
    }

    /**
     * The state is stored before listeners are notified, so a listener that reads getProgressState
     * during the update already sees the new state.
     */
    public final void applyProgressState(UpgradeProgressState state, int progress, SkyException error) {
        this.progressState = state;
        callOnUpdated(new UpgradeInfo(progress, state, error));
    }

    public static void updateProgress$default(G12AirLinkUpgrade g12AirLinkUpgrade,
                                              UpgradeProgressState upgradeProgressState,
                                              int progress,
                                              SkyException skyException,
                                              int mask, Object handler) {
        // Bit 4 of the mask stands for the third argument, so when it is set the error is replaced
        // with null before the state is applied.
        if ((mask & 4) != 0) {
            skyException = null;
        }
        g12AirLinkUpgrade.applyProgressState(upgradeProgressState, progress, skyException);
    }

    public static final void handleTransferResult(G12AirLinkUpgrade upgrade,
                                                  CompletionCallback callback,
                                                  SkyException skyException) {
        // Both outcomes report progress 0; the callback then gets the same exception, or null on
        // success.
        if (skyException == null) {
            upgrade.applyProgressState(UpgradeProgressState.TRANSFER_SUCCESS, 0, null);
        } else {
            upgrade.applyProgressState(UpgradeProgressState.TRANSFER_FAILED, 0, skyException);
        }
        upgrade.callOnResult(callback, skyException);
    }

    /**
     * Called from the setUpgradeMode callback, so the transfer begins only after the link has
     * answered the mode switch, using the flag and path captured when the upgrade started.
     */
    public static final void handleRemoteResult(G12AirLinkUpgrade upgrade,
                                                Boolean remote,
                                                String filePath,
                                                CompletionCallback callback,
                                                SkyException skyException) {
        upgrade.startTransfer(remote.booleanValue(), filePath, callback);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.G12AIRLINK;
    }

    @Override
    public void startOfflineUpgrade(String filePath, String[] args, CompletionCallback callback) {
        // remote stays null only when args is null or empty, because the exception is caught. Any
        // value other than "1" gives false: {"0"} runs a local upgrade, while {} ends with an
        // InvalidArgumentExecption.
        Boolean remote = null;
        try {
            // args[0] == "1" marks a remote upgrade
            remote = Boolean.valueOf("1".equals(args[0]));
        } catch (Exception ignored) {
        }
        if (remote == null) {
            callOnResult(callback, new InvalidArgumentExecption("G12AirLink isRemote"));
            return;
        }
        applyProgressState(UpgradeProgressState.INITIALIZING, 0, null);
        applyProgressState(UpgradeProgressState.TRANSFERRING, 0, null);
        if (remote) {
            Boolean isRemote = remote;
            // The mode switch passes true here; OtaListener passes false on a failed remote
            // upgrade.
            airLink.setUpgradeMode(remote.booleanValue(), true, e -> handleRemoteResult(this, isRemote, filePath, callback, e));
            return;
        }

        startTransfer(remote.booleanValue(), filePath, callback);
    }

    public final void startTransfer(boolean remote, String filePath, CompletionCallback callback) {
        // Each transfer gets its own OtaListener carrying the remote flag, which it needs again
        // when the OTA upgrade ends.
        airLink.transfer(remote, filePath, e -> handleTransferResult(this, callback, e), new OtaListener(this, remote));
    }

    @Override
    public SkyException stopUpgrade() {
        return null;
    }

    public static final void updateProgress(G12AirLinkUpgrade upgrade, UpgradeProgressState processState, int process, SkyException error) {
        upgrade.applyProgressState(processState, process, error);
    }
}
