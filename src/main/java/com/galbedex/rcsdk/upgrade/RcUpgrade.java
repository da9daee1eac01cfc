/*
 * Runs a firmware upgrade of the RC component over a local serial port, with the port path and
 * baud rate picked from the registered device type. startOfflineUpgrade checks the file and that
 * no job is running, moves to INITIALIZING, builds an UpgradeProtocol and registers commListener
 * on a serial port key. Once the port reports a connection the protocol starts: bytes read from
 * the port are fed to it, and bytes it emits are written back through SerialPortManager. Protocol
 * callbacks become progress states, and success, failure, disconnect and stopUpgrade all end in
 * reset, which returns to IDLE and detaches the listener.
 */
package com.galbedex.rcsdk.upgrade;

import android.os.Build;
import android.text.TextUtils;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.BusyException;
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.upgrade.ComponentType;
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo;
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState;
import com.galbedex.rcsdk.firmware.UpgradeProtocol;
import com.galbedex.rcsdk.internal.upgrade.BaseUpgrade;
import com.galbedex.rcsdk.transport.SerialPortKey;
import com.galbedex.rcsdk.transport.SerialPortManager;
import com.galbedex.rcsdk.util.Logger2;

import java.io.File;
import java.nio.charset.StandardCharsets;

public final class RcUpgrade extends BaseUpgrade {
    public String portPath;
    public Integer baudRate;
    public String filePath = "";
    public SerialPortKey serialPort;
    /**
     * Checked against IDLE to refuse a second job and read by calculateProcess; every write goes
     * through setProcessState.
     */
    public UpgradeProgressState processState = UpgradeProgressState.IDLE;
    public long connectTime;
    /**
     * Set per job and read by the listener without the lock, so once stopUpgrade clears it, later
     * connect and read events reach no protocol.
     */
    public UpgradeProtocol serialUpgrader;

    @Override
    public ComponentType getComponentType() {
        return ComponentType.RC;
    }
    /**
     * Guards processState and serialPort across the start path, the port listener, the protocol
     * callbacks and reset.
     */
    public final Object lock = new Object();
    @SuppressWarnings("SpellCheckingInspection")
    public final CommListener commListener = new CommListener() {
        @Override
        public void onConnectSuccess() {
            Logger2.getInstance().logDebug("串口已连接");
            connectTime = System.currentTimeMillis();
            // Copied to a local so the null check and the call use the same object even if
            // stopUpgrade clears the field in between.
            UpgradeProtocol upgrader = serialUpgrader;
            if (upgrader != null) {
                upgrader.startUpgrade();
            }
        }

        @Override
        public void onConnectFail(SkyException error) {
            Logger2.getInstance().logError("串口连接失败");
            // Wraps the port error in code 5001 and reports INITIALIZ_FAILED at 0%, then reset
            // returns to IDLE so a new job can start.
            setProcessState(UpgradeProgressState.INITIALIZ_FAILED, new SkyException(5001, error), 0);
            reset();
        }

        @Override
        public void onDisconnect() {
            Logger2.getInstance().logDebug("串口断开连接");
            UpgradeProgressState state = UpgradeProgressState.IDLE;
            // The state is read under the lock, and reset runs only while a job is active, so a
            // disconnect after reset emits no extra IDLE update.
            synchronized (lock) {
                state = processState;
            }
            if (state != UpgradeProgressState.IDLE){
                reset();
            }
        }

        @Override
        public void onReadData(byte[] data) {
            if (data != null) {
                Logger2.getInstance().logDebug("串口读到数据:" + new String(data, StandardCharsets.UTF_8));
                UpgradeProtocol upgrader = serialUpgrader;
                if (upgrader != null) {
                    upgrader.onDataReceived(data);
                }
            }
        }
    };

    @Override
    public void startOfflineUpgrade(String filePath, String[] parameters, CompletionCallback callback) {
        Logger2.getInstance().logDebug("固件路径:" + filePath);
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            callOnResult(callback, new InvalidArgumentExecption());
            return;
        }

        // The device type decides both port settings; for example H12 gives /dev/ttyHS1 at 921600
        // baud.
        DeviceType device = DeviceRegistry.INSTANCE.getDeviceType();

        String portPath = portPathFor(device);
        int baudRate = baudRateFor(device);

        if (TextUtils.isEmpty(portPath)) {
            callOnResult(callback, new InvalidArgumentExecption());
            return;
        }

        // The IDLE check and all setup share one hold of the lock, so two concurrent calls cannot
        // both see IDLE and start jobs.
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

            // The last constructor argument is true only when the device type is H12.
            UpgradeProtocol upgrader = new UpgradeProtocol(DeviceConfig.INSTANCE.getHeader(), true, device == DeviceType.H12);
            serialUpgrader = upgrader;

            upgrader.setCallback(new UpgradeProtocol.Callback() {
                @Override
                public void enterGuide() {
                    synchronized (lock) {
                        setProcessState(UpgradeProgressState.TRANSFERRING, null, 0);
                    }
                }

                @Override
                public void onAck(byte b) {
                    // Every ack reported here is treated as a failure: the listed byte values map
                    // to named error codes, any other value to "failed", and the job ends with
                    // TRANSFER_FAILED under code 5002.
                    String errorCode;
                    switch (b) {
                        case -0x60: {
                            errorCode = "check_mode_failed";
                            break;
                        }
                        case -0x16: {
                            errorCode = "failed_to_enter_upgrade_mode";
                            break;
                        }
                        case -0x5F: {
                            errorCode = "check_mode_failed";
                            break;
                        }
                        default: {
                            errorCode = "failed";
                            break;
                        }
                    }

                    setProcessState(UpgradeProgressState.TRANSFER_FAILED, new SkyException(5002, errorCode), 0);
                    reset();
                }

                @Override
                public void onAckWithData(byte b, byte[] bytes) {

                }

                @Override
                public void progress(int progress) {
                    synchronized (lock) {
                        setProcessState(UpgradeProgressState.TRANSFERRING, null, progress);
                    }
                }

                @Override
                public void onSend(byte[] bytes) {
                    SerialPortKey serialPort = RcUpgrade.this.serialPort;
                    if (serialPort != null) {
                        SerialPortManager.INSTANCE.sendPayload(serialPort, bytes);
                        Logger2.getInstance().logDebug("串口发送数据:" + new String(bytes, StandardCharsets.UTF_8));
                    }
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
            UpgradeProtocol current = serialUpgrader;
            if (current != null) {
                // The file path is set before the port is registered, so the protocol has it when
                // onConnectSuccess calls startUpgrade.
                current.setFilePath(filePath);
            }

            SerialPortManager manager = SerialPortManager.INSTANCE;
            SerialPortKey key = manager.createKey(portPath, baudRate);
            // Stored before the listener is added so onSend and reset can reach the same key.
            serialPort = key;

            if (key != null) {
                manager.addListener(key, commListener);
            }

            // A null result means only that the job is set up; the outcome arrives later as
            // UpgradeInfo updates.
            callOnResult(callback, null);
        }
    }

    @Override
    public SkyException stopUpgrade() {
        // The protocol is cleared first so any later connect or read event skips it; the method
        // returns null in every case.
        serialUpgrader = null;
        reset();
        return null;
    }

    /**
     * Emits IDLE at 0%, detaches commListener from the current key and drops the key, all under
     * the lock so a new start cannot interleave.
     */
    public final void reset() {
        synchronized (lock) {
            setProcessState(UpgradeProgressState.IDLE, null, 0);
            SerialPortKey serialPort = this.serialPort;
            if (serialPort != null) {
                SerialPortManager.INSTANCE.removeListener(serialPort, commListener);
            }
            this.serialPort = null;
        }
    }

    /**
     * Returns the serial port path for the device type.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public final String portPathFor(DeviceType deviceType) {
        switch (deviceType) {
            case H12: {
                return "/dev/ttyHS1";
            }
            case H12Pro: {
                return "/dev/ttyHS0";
            }
            case G12: {
                // G12 uses /dev/ttyHS0 only on API level 27 and /dev/ttyHS2 on every other level.
                int os = android.os.Build.VERSION.SDK_INT;
                // On Android 8.1 (API 27) the G12 uses ttyHS0
                if (os == Build.VERSION_CODES.O_MR1) {
                    return "/dev/ttyHS0";
                } else {
                    return "/dev/ttyHS2";
                }
            }
            default: {
                return "/dev/ttyHS2";
            }
        }
    }

    /**
     * Returns the baud rate for the device type.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public final int baudRateFor(DeviceType deviceType) {
        // H12 runs at 921600, G30 and TC3 at 57600, and all other types at 115200.
        switch (deviceType) {
            case H12: {
                return 921600;
            }
            case G30:
            case TC3: {
                return 57600;
            }
            default:
                return 115200;
        }
    }

    /**
     * Update the upgrade process.
     */
    public final void setProcessState(UpgradeProgressState state, SkyException error, int progress){
        // The field must be set first, because calculateProcess maps the stored state, not a
        // parameter, to the percentage.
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
        // INITIALIZING maps to 1, TRANSFERRING scales into 2..98, TRANSFER_SUCCESS to 98,
        // UPGRADING to 99, UPGRADE_SUCCESS to 100, and any other state, IDLE and failures
        // included, to 0.
        switch (processState){
            case INITIALIZING: {
                calculatedProgress = 1;
                break;
            }
            case TRANSFERRING: {
                // For example progress 50 gives 50/100*96+2 = 50, 0 gives 2 and 100 gives 98; the
                // cast truncates, so 33 gives 33.68 and becomes 33.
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
