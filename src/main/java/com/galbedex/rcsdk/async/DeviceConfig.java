/*
 * Supplies fixed values through getters on a single instance. Most methods return constants; only
 * the SDKConfig and the access key can change. Those two are held in volatile fields, so a value
 * set on one thread is seen by readers on others.
 */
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

    /**
     * A second name for INSTANCE, not a second object.
     */
    public static final DeviceConfig instance = INSTANCE;

    /** "fengyingdianzi:", 15 bytes; a frame is header, command, length, data, checksum. */
    private final byte[] header = "fengyingdianzi:".getBytes(StandardCharsets.US_ASCII);

    /**
     * Starts as a default SDKConfig, and setConfig never stores null, so getConfig and
     * getSdkConfig, which both return this field, never return null.
     */
    private volatile SDKConfig config = new SDKConfig();

    /** The air-link access key written back by a key reset (AT^DAPI); none is configured by default. */
    private volatile String keyString = "";

    /**
     * The private constructor keeps INSTANCE the only object.
     */
    private DeviceConfig() {
    }

    public byte[] getHeader() {
        // Returns the stored array itself, not a copy, so a caller writing into it changes the
        // header for every caller.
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
        // Reads the static field on every call, so a later change to KeyInternalManager.deviceId
        // is seen here.
        return KeyInternalManager.deviceId;
    }

    public String getKeyString() {
        return this.keyString;
    }

    public void setKeyString(String key) {
        // null is stored as an empty string, so getKeyString never returns null.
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
        // A scale of 1.0 leaves the speed unchanged, so only the clamp to getMaxByte 127 and
        // getMinByte -128 applies: 200 goes out as 127 and -300 as -128.
        return 1.0f;
    }

    public int getMaxByte() {
        return Byte.MAX_VALUE;
    }

    public int getMinByte() {
        return Byte.MIN_VALUE;
    }

    // Serial ports and baud rates of the remote-controller boards (the same table RcUpgrade's
    // portPathFor/baudRateFor gives): H12 ttyHS1 at 921600, H12Pro ttyHS0, G12 ttyHS2 (ttyHS0 on
    // Android 8.1, the secondary name), every other model ttyHS2; G30/TC3 at 57600, others 115200.
    public String getH12SerialPath() {
        return "/dev/ttyHS1";
    }

    public int getH12SerialBaudrate() {
        return 921600;
    }

    public String getRcSerialPath() {
        return "/dev/ttyHS0";
    }

    public int getRcSerialBaudrate() {
        return 115200;
    }

    public String getPrimaryDevName() {
        return "/dev/ttyHS2";
    }

    public String getSecondaryDevName() {
        return "/dev/ttyHS0";
    }

    public int getDefaultSource() {
        // Despite their names, this and getG30Source are baud rates: 115200 for most models and
        // 57600 for G30/TC3.
        return 115200;
    }

    public int getG30Source() {
        return 57600;
    }

    public String getRcPath() {
        // Same port and rate as getPrimaryDevName with getDefaultSource.
        return "/dev/ttyHS2";
    }

    public int getRcBaudrate() {
        return 115200;
    }

    // The air-link module's ports and addresses (AT port, air-link UART, UDP/TCP hosts and ports,
    // H16 local socket names) and its AT+AUTH values are not in this tree: they stay unset, so
    // the links that need them fail to open and report not connected.
    public String getAirlinkRcPath() {
        return "";
    }

    public int getAirlinkRcBaudrate() {
        return 0;
    }

    public String getAirlinkSkyPath() {
        return "";
    }

    public int getAirlinkSkyBaudrate() {
        return 0;
    }

    public String getAirlinkAddress() {
        return "";
    }

    public int getSkyChannel() {
        return 0;
    }

    public int getSkyBaudrate() {
        return 0;
    }

    public int getRcChannel() {
        return 0;
    }

    public String getAtPath() {
        return "";
    }

    public int getAtBaud() {
        return 0;
    }

    public String getAirlinkPath() {
        return "";
    }

    public int getAirlinkBaud() {
        return 0;
    }

    public String getPrimaryHost() {
        return "";
    }

    public String getSecondaryHost() {
        return "";
    }

    public int getPort() {
        return 0;
    }

    public String getPrimaryKey() {
        return "";
    }

    public String getPrimarySubKey() {
        return "";
    }

    public String getSecondaryKey() {
        return "";
    }

    public String getAuthUser() {
        return "";
    }

    public String getAuthPassword() {
        return "";
    }

    public String getAuthId() {
        return "";
    }

    public String getAuthKey() {
        return "";
    }

    // The flight-data UART of the H12 (the port SerialLink opens for it: ttyHS1 at 921600).
    public String getUart1Path() {
        // Same port and rate as getH12SerialPath with getH12SerialBaudrate.
        return "/dev/ttyHS1";
    }

    public int getUart1Baud() {
        return 921600;
    }

    /** The loopback address the G12/G20 data_stream and the H16 service listen on. */
    public String getIpLoopback() {
        return "127.0.0.1";
    }

    // The UDP ports and addresses of each model's data services (flight controller, MCU,
    // data_stream) are not in this tree: they stay unset (port 0, no address).
    public String getIpFlightController() {
        return "";
    }

    public String getIpMcuAlt() {
        return "";
    }

    public String getIpMcuAlt3() {
        return "";
    }

    public int getUdpPortRc() {
        return 0;
    }

    public int getUdpPortCtrl() {
        return 0;
    }

    public int getUdpPortMap() {
        return 0;
    }

    public int getUdpPortMapB() {
        return 0;
    }

    public int getUdpPortCmd() {
        return 0;
    }

    public int getUdpPortCmdB() {
        return 0;
    }

    public int getUdpPortCmdC() {
        return 0;
    }

    public int getUdpPortCmdD() {
        return 0;
    }

    public int getUdpPortRcB() {
        return 0;
    }

    public int getUdpPortRcC() {
        return 0;
    }

    public int getUdpPortCmdAlt() {
        return 0;
    }

    public int getUdpPortRcAlt() {
        return 0;
    }

    /** The firmware checksum file an FTP upgrade uploads beside the firmware ("update.md5"). */
    public String getDefaultMd5FileName() {
        return "update.md5";
    }

    /** The air unit's firmware file name is not in this tree: unset until the upgrade names it. */
    public String getDefaultFirmwareName() {
        return "";
    }

    /*
     * The FTP/MCU upgrade endpoints of the payloads (port, timeout, login, remote directories) are
     * not in this tree: unset, so an upgrade that needs them is refused by its upgrader.
     */
    public int getDefaultPort() {
        return 0;
    }

    public int getTimeout() {
        return 0;
    }

    public String getUsername() {
        return "";
    }

    public String getPassword() {
        return "";
    }

    public String getRemoteDirC10() {
        return "";
    }

    public String getRemoteDirDefault() {
        return "";
    }

    public int getMcuPort() {
        return 0;
    }
}
