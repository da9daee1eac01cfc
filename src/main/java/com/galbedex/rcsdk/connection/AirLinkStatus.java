package com.galbedex.rcsdk.connection;

import android.content.Context;

import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.airlink.GLinkSpeedMode;
import com.galbedex.rcsdk.common.airlink.SetAutoAndDuration;
import com.galbedex.rcsdk.common.airlink.SetFrameChangeDuration;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.DisconnectException;
import com.galbedex.rcsdk.internal.InternalKey;
import com.galbedex.rcsdk.internal.product.ar8030.AR8030Helper;
import com.galbedex.rcsdk.internal.product.ar8030.AR8030OTAUpgradeListener;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.rcsdk.transport.AirLinkConnection;
import com.galbedex.rcsdk.transport.AirLinkManager;
import com.galbedex.rcsdk.util.Logger2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The G12/G20 air-link session that RcConnector opens beside the RC serial port: the AR8030 radio
 * (started in UART mode through AR8030Helper; its pairing state and log switch are read here) and
 * the air-link data channel, a UDP link to the module's address in DeviceConfig (AIRLINK_RC data
 * out through send, data in to the listener). With no module address configured the data channel
 * stays closed and send drops the data.
 */
public final class AirLinkStatus {

    private final Context context;
    /**
     * Guards start, stop and the speed-mode timer. send and the radio calls read their fields
     * without it.
     */
    private final Object lock = new Object();
    private AR8030Helper device;
    private CommListener listener;
    private AirLinkConnection dataLink;
    /** The speed mode set through this session; changed under lock (SpeedModeCallback, SpeedModeSetCallback). */
    private volatile GLinkSpeedMode speedMode = GLinkSpeedMode.NORMAL;
    /** Re-applies the upload/download duration while a speed mode is held on builds from 20250623. */
    private Timer speedModeTimer;

    /** Reads a radio's build date from its system info's compile time (SpeedModeSetCallback). */
    public static final VersionComparator VERSION_COMPARATOR = new VersionComparator();

    /**
     * Stateless, so the one shared instance serves every caller.
     */
    public static final class VersionComparator {
        /**
         * The digits of the compile time's first word: "2025-06-23 10:12:00" and "20250623" give 20250623.
         * Text without digits there throws NumberFormatException.
         */
        public int toVersionCode(String compileTime) {
            String first = compileTime.trim().split(" ")[0];
            // Digits are joined across separators, so "2025/6/23" gives 2025623, not 20250623. A
            // first word of more than 10 digits, such as "20250623101200", overflows int and
            // throws NumberFormatException.
            return Integer.parseInt(first.replaceAll("[^0-9]", ""));
        }
    }

    public AirLinkStatus(Context context) {
        this.context = context;
    }

    public void setListener(CommListener listener) {
        this.listener = listener;
    }

    /** Starts the radio and opens the data channel; the result of the radio start is logged. */
    public void start() {
        synchronized (lock) {
            // A second start while running is ignored; stop must run first.
            if (device != null) return;
            device = new AR8030Helper();
            // The result arrives through the callback. A failure is only logged, so device stays
            // set and later calls still reach the helper.
            device.start(true, error -> {
                if (error == null) {
                    Logger2.getInstance().logDebug("G12图传模块已连接");
                } else {
                    Logger2.getInstance().logError("G12图传模块连接失败:" + error);
                }
            });
            DeviceConfig config = DeviceConfig.INSTANCE;
            String address = config.getAirlinkAddress();
            // The listener is read once here. One set after start is not attached to the data
            // channel.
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
            // There is nothing to remove when start opened no data channel.
            if (link != null && l != null) {
                AirLinkManager.INSTANCE.removeListener(link, l);
            }
            dataLink = null;
            // Stopping also ends any held speed mode, so a later start begins at NORMAL.
            cancelSpeedModeTimer();
            speedMode = GLinkSpeedMode.NORMAL;
            AR8030Helper d = device;
            // Cleared before the helper stops, so calls made after this point fail with
            // DisconnectException rather than reach the stopping radio.
            device = null;
            if (d != null) d.stop();
        }
    }

    public void send(byte[] data) {
        // Read once without the lock. It is null while no data channel is open, and the data is
        // then dropped.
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
            // Any exception from the helper reads as not pairing.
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
        // Entering turns auto-MCS off; leaving turns it back on.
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

    /**
     * The link's speed mode: the radio's auto-MCS flag (how builds before 20250623 hold the upload mode)
     * merged into the mode set here (SpeedModeCallback); without the radio, the mode set here.
     */
    public void getSpeedMode(CompletionCallbackWith<GLinkSpeedMode> callback) {
        // Built before the radio check, so the no-radio case goes through the same callback and
        // reports the mode set here.
        SpeedModeCallback result = new SpeedModeCallback(this, callback);
        AR8030Helper d = device;
        if (d == null) {
            result.onFailure(new DisconnectException());
            return;
        }
        d.getAutoMCS(result);
    }

    /** Sets the speed mode the way the radio's build allows, read from its system info (SpeedModeSetCallback). */
    public void setSpeedMode(GLinkSpeedMode mode, CompletionCallback callback) {
        AR8030Helper d = device;
        if (d == null) {
            if (callback != null) callback.onResult(new DisconnectException());
            return;
        }
        // The mode depends on the radio's build date, so it is applied only once the system info
        // arrives.
        d.getSysInfo(false, new SpeedModeSetCallback(mode, this, callback));
    }

    /**
     * Code that changes speedMode or the timer holds this lock, as resetSpeedMode and
     * scheduleSpeedMode do.
     */
    public static Object getLock(AirLinkStatus status) {
        return status.lock;
    }

    public static GLinkSpeedMode getSpeedMode(AirLinkStatus status) {
        return status.speedMode;
    }

    /**
     * Writes without taking the lock; callers hold getLock when the timer must stay in step.
     */
    public static void setSpeedMode(AirLinkStatus status, GLinkSpeedMode mode) {
        status.speedMode = mode;
    }

    public static AR8030Helper getDevice(AirLinkStatus status) {
        return status.device;
    }

    /** Back to NORMAL: the held duration is no longer re-applied and runs out on the link. */
    public static void resetSpeedMode(AirLinkStatus status) {
        synchronized (status.lock) {
            status.cancelSpeedModeTimer();
            status.speedMode = GLinkSpeedMode.NORMAL;
        }
    }

    /**
     * Holds UPLOAD (or DOWNLOAD) on builds from 20250623: every periodMillis the link is told to keep the
     * mode for durationMs, as FtpUpgrade's DurationSetter does during an upload (builds from 20250806 by the
     * frame change duration, older ones by the auto-MCS duration; DOWNLOAD by the air unit's frame change).
     */
    public static void scheduleSpeedMode(AirLinkStatus status, long periodMillis, int durationMs, boolean download, int versionCode) {
        synchronized (status.lock) {
            // Any earlier timer is cancelled first, so only one timer re-applies a duration at a
            // time.
            status.cancelSpeedModeTimer();
            status.speedMode = download ? GLinkSpeedMode.DOWNLOAD : GLinkSpeedMode.UPLOAD;
            // A daemon timer, so it does not keep the process alive. The first send runs at once,
            // then every periodMillis; a periodMillis of zero or less makes scheduleAtFixedRate
            // throw.
            Timer timer = new Timer("GLinkSpeedMode", true);
            // The task uses only its captured arguments, so later changes to speedMode do not
            // alter what it sends; only cancelling the timer stops it.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    sendSpeedModeDuration(durationMs, download, versionCode);
                }
            }, 0L, periodMillis);
            status.speedModeTimer = timer;
        }
    }

    private static void sendSpeedModeDuration(int durationMs, boolean download, int versionCode) {
        // The result is only logged; a failed send waits for the next tick.
        CompletionCallback log = e -> Logger2.getInstance().logDebug("speed mode (" + (download ? "download" : "upload") + ") duration " + durationMs + " " + (e == null ? "" : e.getMessage()));
        if (download) {
            KeyManager.INSTANCE.set(AirLinkKey.INSTANCE.getKeySkySetFrameChangeDuration(), new SetFrameChangeDuration(true, durationMs), log);
        } else if (versionCode >= 20250806) {
            KeyManager.INSTANCE.set(AirLinkKey.INSTANCE.getKeySetFrameChangeDuration(), new SetFrameChangeDuration(true, durationMs), log);
        } else {
            KeyManager.INSTANCE.set(AirLinkKey.INSTANCE.getKeySkySetAutoMCSDuration(), new SetAutoAndDuration(true, durationMs), log);
        }
    }

    /**
     * Callers hold lock. cancel stops future runs, but a run already in progress still finishes.
     */
    private void cancelSpeedModeTimer() {
        Timer timer = speedModeTimer;
        speedModeTimer = null;
        if (timer != null) timer.cancel();
    }
}
