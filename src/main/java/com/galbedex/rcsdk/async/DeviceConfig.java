package com.galbedex.rcsdk.async;

import com.galbedex.rcsdk.common.SDKConfig;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's fixed device settings: the frame header every RC command frame starts with (the one
 * RCCmdDecoder2 matches), the serial ports and baud rates of each remote-controller model, the
 * upgrade endpoints, and the SDKConfig the app set. One instance, reached as DeviceConfig.INSTANCE
 * or DeviceConfig.instance.
 */
public final class DeviceConfig {

    public static final DeviceConfig INSTANCE = new DeviceConfig();

    public static final DeviceConfig instance = INSTANCE;

    /** "fengyingdianzi:", 15 bytes; a frame is header, command, length, data, checksum. */
    private final byte[] header = "fengyingdianzi:".getBytes(StandardCharsets.US_ASCII);

    private volatile SDKConfig config = new SDKConfig();

    /** The air-link access key written back by a key reset (AT^DAPI); none is configured by default. */
    private volatile String keyString = "";

    private DeviceConfig() {
    }

    public byte[] getHeader() {
        return this.header;
    }

    // The codecs name the same header in several ways.
    public byte[] header() {
        return this.header;
    }

    public byte[] getHeaderBytes() {
        return this.header;
    }

    public byte[] getAltHeader() {
        return this.header;
    }

    public byte[] getPrefix() {
        return this.header;
    }

    public byte[] getMagicBytes() {
        return this.header;
    }

    /** Phases of FrameReceiver's header scan: matching the header, the command byte, the length. */
    public int getZero() {
        return 0;
    }

    public int getMinFrame() {
        return 1;
    }

    public int getFrameSize() {
        return 2;
    }

    /** The RC signal range (magnitude of the reported dBm) that maps to 100 % .. 0 % strength. */
    public int getRcLowerBound() {
        return 20;
    }

    public int getRcUpperBound() {
        return 100;
    }

    /** The SDK's device id (KeyInternalManager.deviceId), sent to the air-link module with at^damr. */
    public String getDeviceId() {
        return KeyInternalManager.deviceId;
    }

    public String getKeyString() {
        return this.keyString;
    }

    public void setKeyString(String key) {
        this.keyString = key == null ? "" : key;
    }

    public SDKConfig getSdkConfig() {
        return this.config;
    }

    public SDKConfig getConfig() {
        return this.config;
    }

    public void setConfig(SDKConfig config) {
        this.config = config == null ? new SDKConfig() : config;
    }

    /**
     * Gimbal speed commands (GSP/GSY/GSM): the speed is divided by this scale and clamped to a
     * signed byte, so a speed in degrees per second goes out as it is.
     */
    public float getHalfScale() {
        return 1.0f;
    }

    public int getMaxByte() {
        return Byte.MAX_VALUE;
    }

    public int getMinByte() {
        return Byte.MIN_VALUE;
    }
}
