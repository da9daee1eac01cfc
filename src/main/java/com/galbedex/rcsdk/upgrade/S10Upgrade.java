/*
 * Runs a firmware upgrade of the S10 component over a USB serial port whose path and baud rate
 * come from the caller's parameters. startOfflineUpgrade validates the file and parameters,
 * refuses to start unless IDLE, sets up an UpdateControlFirmware with a delegate and registers
 * commListener on a UsbSerialPort2. On connection the updater starts; bytes read go to parseCmd,
 * and bytes the updater emits are written through UsbSerialManager2. Delegate callbacks become
 * progress states, and every ending path goes through reset, which returns to IDLE and detaches
 * the listener, with lock guarding the shared state.
 */
package com.galbedex.rcsdk.upgrade;

import kotlin.text.StringsKt;
import android.text.TextUtils;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.BusyException;
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.upgrade.ComponentType;
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo;
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState;
import com.galbedex.rcsdk.internal.upgrade.BaseUpgrade;
import com.galbedex.rcsdk.internal.upgrade.gimbal.UpdateControlFirmware;
import com.galbedex.rcsdk.transport.UsbSerialManager2;
import com.galbedex.rcsdk.transport.UsbSerialPort2;
import com.galbedex.rcsdk.util.Logger2;


import java.io.File;
import java.nio.charset.StandardCharsets;

public final class S10Upgrade extends BaseUpgrade {
    public String portPath;
    public String filePath = "";
    public Integer baudRate;
    public long connectTime;
    public UpgradeProgressState processState = UpgradeProgressState.IDLE;
    public UsbSerialPort2 usbPort;
    /**
     * Cleared by stopUpgrade, after which listener events no longer reach an updater.
     */
    public UpdateControlFirmware firmwareUpdater;
    @Override
    public ComponentType getComponentType() {
        return ComponentType.S10;
    }

    /**
     * Serializes processState and usbPort changes between starting, the USB listener, delegate
     * callbacks and reset.
     */
    public final Object lock = new Object();
    @SuppressWarnings("SpellCheckingInspection")
    public final CommListener commListener = new CommListener() {
        @Override
        public void onConnectSuccess() {
            Logger2.getInstance().logDebug("USB串口已连接");
            connectTime = System.currentTimeMillis();
            // A local copy keeps the null check and the startUpdate call on the same updater if
            // stopUpgrade clears the field meanwhile.
            UpdateControlFirmware updater = firmwareUpdater;
            if (updater != null) {
                updater.startUpdate();
            }
        }

        @Override
        public void onConnectFail(SkyException error) {
            Logger2.getInstance().logError("USB串口连接失败");
            // Reports INITIALIZ_FAILED at 0% with the port error wrapped in code 5001, then
            // returns to IDLE.
            setProcessState(UpgradeProgressState.INITIALIZ_FAILED, new SkyException(5001, error), 0);
            reset();
        }

        @Override
        public void onDisconnect() {
            Logger2.getInstance().logDebug("USB串口断开连接");
            UpgradeProgressState state = UpgradeProgressState.IDLE;
            synchronized (lock) {
                // Only an active job is stopped; stopUpgrade also halts the updater, not just the
                // port state.
                state = processState;
            }
            if (state != UpgradeProgressState.IDLE){
                stopUpgrade();
            }
        }

        @Override
        public void onReadData(byte[] data) {
            if (data != null) {
                Logger2.getInstance().logDebug("USB串口读到数据:" + new String(data, StandardCharsets.UTF_8));
                UpdateControlFirmware updater = firmwareUpdater;
                if (updater != null) {
                    updater.parseCmd(data);
                }
            }
        }
    };

    @Override
    public void startOfflineUpgrade(String filePath, String[] parameters, CompletionCallback callback) {
        Logger2.getInstance().logDebug("路径:" + filePath);
        File file = new File(filePath);
        // parameters must hold at least a port path and a baud rate; a missing file or fewer than
        // two entries fails before any state changes.
        if (!file.exists() || !file.isFile() || parameters == null || parameters.length < 2) {
            callOnResult(callback, new InvalidArgumentExecption());
            return;
        }

        String portPath = parameters[0];
        // toIntOrNull yields null for text that is not an integer, for example "115200" gives
        // 115200 but "fast" gives null and the call is rejected.
        Integer baudRate = StringsKt.toIntOrNull(parameters[1]);
        if (baudRate == null || TextUtils.isEmpty(portPath)) {
            callOnResult(callback, new InvalidArgumentExecption());
            return;
        }

        // Checking IDLE and doing the setup under one lock hold keeps two calls from starting
        // overlapping jobs.
        synchronized (lock) {
            if (processState != UpgradeProgressState.IDLE) {
                // Busy
                callOnResult(callback, new BusyException());
                return;
            }

            this.portPath = portPath;
            this.baudRate = baudRate;
            this.filePath = filePath;

            setProcessState(UpgradeProgressState.INITIALIZING, null, 0);

            UpdateControlFirmware updater = new UpdateControlFirmware();
            firmwareUpdater = updater;
            updater.setDelegate(new UpdateControlFirmware.Delegate() {
                @Override
                public void send(byte[] data, int requestVersion) {
                    UsbSerialPort2 port = usbPort;
                    if (port != null) {
                        UsbSerialManager2.INSTANCE.sendPayload(port, data);
                        Logger2.getInstance().logDebug("USB串口发送数据:" + new String(data, StandardCharsets.UTF_8));
                    }
                }

                @Override
                public void readVersion(String component, int version) {

                }

                @Override
                public void progress(int progress) {
                    synchronized (lock) {
                        setProcessState(UpgradeProgressState.TRANSFERRING, null, progress);
                    }
                }

                @Override
                public void enterGuide() {
                    synchronized (lock) {
                        setProcessState(UpgradeProgressState.TRANSFERRING, null, 0);
                    }
                }

                @Override
                public void error(String message) {
                    setProcessState(UpgradeProgressState.TRANSFER_FAILED, new SkyException(5002, message), 0);
                    reset();
                }

                @Override
                public void updateSuccess() {
                    synchronized (lock) {
                        setProcessState(UpgradeProgressState.TRANSFER_SUCCESS, null, 0);
                        setProcessState(UpgradeProgressState.UPGRADING, null, 0);
                        setProcessState(UpgradeProgressState.UPGRADE_SUCCESS, null, 0);
                    }
                    reset();
                }
            });
            UpdateControlFirmware current = firmwareUpdater;
            if (current != null) {
                // Hands the file to the updater before the port is registered, so it is in place
                // when onConnectSuccess calls startUpdate.
                current.setFile(filePath);
            }

            UsbSerialManager2 manager = UsbSerialManager2.INSTANCE;
            // The parsed Integer is unboxed here; it cannot be null because of the check above.
            UsbSerialPort2 port = manager.createKey(portPath, baudRate.intValue());
            usbPort = port;
            if (port != null) {
                manager.addListener(port, commListener);
            }

            // Reports that setup succeeded; the upgrade outcome comes later through UpgradeInfo
            // updates.
            callOnResult(callback, null);
        }
    }

    @Override
    public SkyException stopUpgrade() {
        // Stops the updater before clearing the field, then reset detaches the port; the result is
        // null in every case.
        UpdateControlFirmware upgrader = firmwareUpdater;
        if (upgrader != null) {
            upgrader.stop();
        }
        firmwareUpdater = null;
        reset();
        return null;
    }

    /**
     * Reports IDLE at 0%, removes commListener from the USB port and forgets it, all under the
     * lock.
     */
    public final void reset() {
        synchronized (lock) {
            setProcessState(UpgradeProgressState.IDLE, null, 0);
            UsbSerialPort2 port = usbPort;
            if (port != null) {
                UsbSerialManager2.INSTANCE.removeListener(port, commListener);
            }
            usbPort = null;
        }
    }

    /**
     * Update the upgrade process.
     */
    public final void setProcessState(UpgradeProgressState state, SkyException error, int progress){
        // processState is assigned before calculateProcess because that method switches on the
        // field.
        processState = state;
        int calculatedProgress = calculateProcess(progress);
        UpgradeInfo info = new UpgradeInfo(calculatedProgress, state, error);
        callOnUpdated(info);
    }

    /**
     * Calculate the overall upgrade progress.
     */
    public final int calculateProcess(int progress){
        Integer calculatedProgress;
        switch (processState){
            case INITIALIZING: {
                calculatedProgress = 1;
                break;
            }
            case TRANSFERRING: {
                // Progress 0 maps to 2 and 100 to 98; for 75, 75/100*96+2 = 74, and fractions are
                // cut off by the int cast.
                calculatedProgress = (int) (progress / 100f * 96 + 2);
                break;
            }
            case TRANSFER_SUCCESS: {
                calculatedProgress = 98;
                break;
            }
            case UPGRADING: {
                calculatedProgress = 99;
                break;
            }
            case UPGRADE_SUCCESS: {
                calculatedProgress = 100;
                break;
            }
            default: {
                calculatedProgress = 0;
                break;
            }
        }
        return calculatedProgress;
    }
}
