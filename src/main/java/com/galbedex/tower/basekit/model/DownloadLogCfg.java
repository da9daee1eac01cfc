/*
 * Per-link settings for downloading logs. Each constant fixes a Bluetooth flag, receive and send
 * timeouts in milliseconds, a per-frame time, and how many frames to request at once.
 */
package com.galbedex.tower.basekit.model;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public enum DownloadLogCfg {
    UART(false,1000,1000,0.001948,0.001948) {
        @Override
        public int getRequestFrameNum(boolean ar8030) {
            // With ar8030 true this requests 200 * 512 = 102400 frames, otherwise 512; every other
            // constant ignores the argument.
            return ar8030 ? 200 * 512 : 512;
        }
    },
    MX680(false,1000,1000,0.012,0.012) {
        @Override
        public int getRequestFrameNum(boolean ar8030) {
            return 256;
        }
    },
    /**
     * Bluetooth is the only link with a shorter receive timeout: 300 ms, against 1000 ms for the
     * others.
     */
    Bluetooth(true,300,1000,0.07,0.07) {
        @Override
        public int getRequestFrameNum(boolean ar8030) {
            return 10;
        }
    },
    AR8030(false,1000,1000, 0.0142037, 0.0142037) {
        @Override
        public int getRequestFrameNum(boolean ar8030) {
            return 512;
        }
    },;

    private final boolean isBluetooth;
    private final long receiveTimeoutMs;
    private final long sendTimeoutMs;
    private final double downloadSpeedS;
    private final double roverDownloadSpeedS;

    DownloadLogCfg(boolean isBluetooth, long receiveTimeoutMs, long sendTimeoutMs, double downloadSpeedS, double roverDownloadSpeedS) {
        this.isBluetooth = isBluetooth;
        this.receiveTimeoutMs = receiveTimeoutMs;
        this.sendTimeoutMs = sendTimeoutMs;
        this.downloadSpeedS = downloadSpeedS;
        this.roverDownloadSpeedS = roverDownloadSpeedS;
    }

    public final boolean isBluetooth() {
        return this.isBluetooth;
    }

    public final long getReceiveTimeoutMs() {
        return this.receiveTimeoutMs;
    }

    public final long getSendTimeoutMs() {
        return this.sendTimeoutMs;
    }

    /**
     * The app config is read on every call, so the choice follows the current rover-or-boat
     * firmware setting. In every constant both values are equal, so either branch returns the same
     * number.
     */
    public final double getPerFrameTime() {
        return CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? this.roverDownloadSpeedS : this.downloadSpeedS;
    }

    public abstract int getRequestFrameNum(boolean ar8030);
}
