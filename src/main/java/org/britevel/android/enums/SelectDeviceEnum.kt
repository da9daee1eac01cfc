package org.britevel.android.enums

import com.galbedex.fly.R

/**
 * The ground device (remote controller / link) the app talks through. connectionType is the
 * transport AppConnectCfg.getConnectionPara() opens (0 USB, 1 UDP, 2 TCP, 3 Bluetooth, 4 UART,
 * 6 UART+MQTT, 8 UDP 14550, 9 AR8030 UART, 100 TCP or UDP as the H20/H30 connect page chose), the type
 * under which the device's own connect page's settings are read; mavlinkSignal: the link quality comes from the
 * vehicle's MAVLink radio status rather than from the RC SDK; updateType picks the remote
 * controller's upgrade command (1 for the GR03 family).
 */
enum class SelectDeviceEnum(val connectionType: Int, val mavlinkSignal: Boolean, val updateType: Int, val labelResId: Int) {
    /**
     * connectionType is shared by many entries, so a device cannot be recovered from its
     * transport; store the entry itself.
     */
    NONE(1, true, 0, R.string.device_none),
    Simulator(8, true, 0, R.string.device_simulator),
    H12(4, true, 0, R.string.device_h12),
    H12Pro(4, true, 0, R.string.device_h12pro),
    H12_S1_4G(6, true, 0, R.string.device_h12_s1_4g),
    H12Pro_S1Pro_4G(6, true, 0, R.string.device_h12pro_s1pro_4g),
    H16(1, true, 0, R.string.device_h16),
    H20(100, true, 0, R.string.device_h20),
    G12(1, false, 0, R.string.device_g12),
    G30_GR03(1, false, 1, R.string.device_g30_gr03),
    G60_GR03(1, false, 1, R.string.device_g60_gr03),
    G80_GR03(1, false, 1, R.string.device_g80_gr03),
    G90_GR03(1, false, 1, R.string.device_g90_gr03),
    G190_GR03(1, false, 1, R.string.device_g190_gr03),
    T12(4, true, 0, R.string.device_t12),
    T12_T10(3, true, 0, R.string.device_t12_t10),
    T12_T10_USB(0, true, 0, R.string.device_t12_t10_usb),
    C10(1, true, 0, R.string.device_c10),
    /**
     * Reads its signal from the RC SDK (mavlinkSignal false) over the AR8030 UART (9).
     */
    NeoLink_Deluxe(9, false, 0, R.string.device_neolink_deluxe);

    /** No device has been chosen yet. */
    fun isUnrecognizedDevice(): Boolean = this == NONE

    /**
     * With no arguments this is false.
     */
    fun typeEquals(vararg types: SelectDeviceEnum): Boolean = types.any { it == this }
}
