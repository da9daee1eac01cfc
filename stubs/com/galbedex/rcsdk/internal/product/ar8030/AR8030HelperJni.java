// Stand-in for the AR8030 radio board's JNI library (libar8030_helper_jni, the board's driver: a device), in
// Java so that it runs on any JVM (Arm or x86): AR8030Helper extends it and calls these methods where it
// declared its native ones. No board is attached here: the library loads and makes its instances, the
// board does not start (so AR8030Helper fails each command as disconnected), and any call answers as
// the driver does when the board does not answer (false, -1, null).
package com.galbedex.rcsdk.internal.product.ar8030;

public class AR8030HelperJni {
    private static long handles;

    /** The library is these methods: nothing to load. */
    static void loadLibrary(String name) {
    }

    static void nativeSetRCSDKLog(boolean enable) {}
    static boolean nativeInitGlobalVar() { return true; }
    static boolean nativeReleaseGlobalVar() { return true; }
    static boolean nativeSetLogSave(String path) { return true; }
    long nativeCreate(boolean uart_mode, int tx_slot_count) { synchronized (AR8030HelperJni.class) { return ++handles; } }
    boolean nativeStart(long create_handle) { return false; }
    void nativeStop(long create_handle) {}
    void nativeRelease(long create_handle) {}
    int nativeGetPairStatus(long create_handle) { return -1; }
    boolean nativeStartPair(long create_handle, int slot_index, String pair_code) { return false; }
    boolean nativeStopPair(long create_handle) { return false; }
    int[] nativeGetPowerRange(long create_handle, int slot_index) { return null; }
    boolean nativeSetPowerRange(long create_handle, int min_power, int max_power, int slot_index) { return false; }
    int nativeGetPowerMode(long create_handle, int slot_index) { return -1; }
    boolean nativeSetPowerMode(long create_handle, int mode, int slot_index) { return false; }
    int nativeGetPowerAuto(long create_handle, int slot_index) { return -1; }
    boolean nativeSetPowerAuto(long create_handle, int enable_auto, int slot_index) { return false; }
    int[] nativeGetPowerDefValue(long create_handle, int slot_index) { return null; }
    boolean nativeSetPowerDefValue(long create_handle, int min_power, int max_power, int is_auto, int auto_init_power, int auto_reset_power, int manual_init_power, int manual_reset_power, int slot_index) { return false; }
    int nativeGetPower(long create_handle, boolean quality) { return -1; }
    boolean nativeSetPower(long create_handle, int power, boolean quality) { return false; }
    int nativeGetBand2(long create_handle, int slot_index) { return -1; }
    int nativeGetBandInfo2(long create_handle, int slot_index, AR8030BandInfo str_band_info) { return -1; }
    int nativeGetChanInfo2(long create_handle, int slot_index, AR8030ChanInfo str_chan_info) { return -1; }
    int nativeGet1V1Info2(long create_handle, AR80301V1Info str_v1v1_info) { return -1; }
    boolean nativeSetBandMode(long create_handle, int auto, int slot_index) { return false; }
    boolean nativeSetBand(long create_handle, int band, int slot_index) { return false; }
    boolean nativeSetBand2(long create_handle, int band, int slot_index) { return false; }
    boolean nativeSetChanMode(long create_handle, int auto, int slot_index) { return false; }
    boolean nativeSetChan(long create_handle, int chan_dir, int chan_index, int slot_index) { return false; }
    boolean nativeResetConfig(long create_handle, int slot_index) { return false; }
    boolean nativeSetReTxCount(long create_handle, int count, int slot_index) { return false; }
    int nativeGetStatus2(long create_handle, AR8030Status str_status) { return -1; }
    AR8030Status nativeGetStatus(long create_handle) { return null; }
    AR80301V1Info nativeGet1V1Info(long create_handle) { return null; }
    AR8030ChanInfo nativeGetChanInfo(long create_handle, int slot_index) { return null; }
    AR8030BandInfo nativeGetBandInfo(long create_handle, int slot_index) { return null; }
    int nativeGetRFEnable(long create_handle, int slot_index) { return -1; }
    boolean nativeSetRFEnable(long create_handle, int enable, int slot_index) { return false; }
    String nativeGetJsonConfig(long create_handle, int slot_index) { return null; }
    boolean nativeSetJsonConfig(long create_handle, String json_config_str, int slot_index) { return false; }
    boolean nativeLogEnable(long create_handle, boolean enable) { return false; }
    AR8030Quality[] nativeGetPeerQuality(long create_handle) { return null; }
    AR8030SysInfo nativeGetSysInfo(long create_handle, int slot_index) { return null; }
    int nativeGetSysInfo2(long create_handle, int slot_index,AR8030SysInfo str_sys_info) { return -1; }
    boolean nativeSetSysReboot(long create_handle, int slot_index) { return false; }
    boolean nativeOTAUpgrade(long create_handle, String filename, AR8030OTAUpgradeListener ota_listener,int slot_index) { return false; }
    boolean nativeSetUartBaudRate(long create_handle, int uart_id, long baudrate, int slot_index) { return false; }
    long nativeGetUartBaudRate(long create_handle,int uart_id, int slot_index) { return -1; }
    boolean nativeSetFrameChange(long create_handle, int frame_change, int slot_index) { return false; }
    boolean nativeSetRemoteAutoMCS(long create_handle, boolean auto_mcs) { return false; }
    int nativeGetRemoteAutoMCS(long create_handle) { return -1; }
    int nativeHeartbeat(long create_handle) { return -1; }
    AR8030Quality[] nativeGetUserQuality(long create_handle) { return null; }
}
