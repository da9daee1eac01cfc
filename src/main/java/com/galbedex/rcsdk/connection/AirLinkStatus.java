package com.galbedex.rcsdk.connection;

import android.content.Context;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.DisconnectException;
import com.galbedex.rcsdk.internal.InternalKey;
import com.galbedex.rcsdk.internal.product.ar8030.AR8030Helper;
import com.galbedex.rcsdk.internal.product.ar8030.AR8030OTAUpgradeListener;
import com.galbedex.rcsdk.transport.AirLinkConnection;
import com.galbedex.rcsdk.transport.AirLinkManager;
import com.galbedex.rcsdk.util.Logger2;

/**
 * The G12/G20 air-link session that RcConnector opens beside the RC serial port: the AR8030 radio
 * (started in UART mode through AR8030Helper; its pairing state and log switch are read here) and
 * the air-link data channel, a UDP link to the module's address in DeviceConfig (AIRLINK_RC data
 * out through send, data in to the listener). With no module address configured the data channel
 * stays closed and send drops the data.
 */
public final class AirLinkStatus {

    private final Context context;
    private final Object lock = new Object();
    private AR8030Helper device;
    private CommListener listener;
    private AirLinkConnection dataLink;

    public AirLinkStatus(Context context) {
        this.context = context;
    }

    public void setListener(CommListener listener) {
        this.listener = listener;
    }

    /** Starts the radio and opens the data channel; the result of the radio start is logged. */
    public void start() {
        synchronized (lock) {
            if (device != null) return;
            device = new AR8030Helper();
            device.start(true, error -> {
                if (error == null) {
                    Logger2.getInstance().logDebug("G12图传模块已连接");
                } else {
                    Logger2.getInstance().logError("G12图传模块连接失败:" + error);
                }
            });
            DeviceConfig config = DeviceConfig.INSTANCE;
            String address = config.getAirlinkAddress();
            CommListener l = listener;
            if (address != null && !address.isEmpty() && l != null) {
                dataLink = AirLinkManager.INSTANCE.createKey(config.getRcChannel(), address, config.getRcChannel(), true, false);
                AirLinkManager.INSTANCE.addListener(dataLink, l);
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            AirLinkConnection link = dataLink;
            CommListener l = listener;
            if (link != null && l != null) {
                AirLinkManager.INSTANCE.removeListener(link, l);
            }
            dataLink = null;
            AR8030Helper d = device;
            device = null;
            if (d != null) d.stop();
        }
    }

    public void send(byte[] data) {
        AirLinkConnection link = dataLink;
        if (link == null || data == null) return;
        AirLinkManager.INSTANCE.sendPayload(link, data);
    }

    /** false while the radio is not started or its pairing state cannot be read. */
    public boolean isPairing() {
        AR8030Helper d = device;
        if (d == null) return false;
        try {
            return d.isPairing();
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the RC's radio is the access point of the link (InternalKey's RC-AP setting). */
    public boolean isApMode() {
        return InternalKey.INSTANCE.isRCApAtAr8030();
    }

    /** Turns the radio's own log on or off; fails with DisconnectException while not started. */
    public void setLogSave(boolean enable, CompletionCallback callback) {
        AR8030Helper d = device;
        if (d == null) {
            if (callback != null) callback.onResult(new DisconnectException());
            return;
        }
        d.setLogEnable(enable, callback);
    }

    /*
     * OTA of the radio module (G12AirLinkUpgrade). Read from the callers, to check on a device: the
     * upgrade mode of a remote (air-side) upgrade holds the link at a fixed rate (auto-MCS off) while
     * the file goes over, and finishing reboots the upgraded side so the new firmware runs.
     */
    public void setUpgradeMode(boolean isRemote, boolean enter, CompletionCallback callback) {
        AR8030Helper d = device;
        if (d == null) {
            if (callback != null) callback.onResult(new DisconnectException());
            return;
        }
        d.setAutoMCS(!enter, callback);
    }

    public void transfer(boolean isRemote, String filePath, CompletionCallback callback, AR8030OTAUpgradeListener listener) {
        AR8030Helper d = device;
        if (d == null) {
            if (callback != null) callback.onResult(new DisconnectException());
            return;
        }
        d.startOTAUpgrade(isRemote, filePath, callback, listener);
    }

    public void finishUpgrade(boolean isRemote, CompletionCallback callback) {
        AR8030Helper d = device;
        if (d == null) {
            if (callback != null) callback.onResult(new DisconnectException());
            return;
        }
        d.reboot(isRemote, callback);
    }
}
