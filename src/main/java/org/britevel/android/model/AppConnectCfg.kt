/*
 * Keeps the app's current connection setup (selected device, firmware type and two camera configs)
 * in Preference-backed properties, and turns it into connection parameters and video fragments.
 * initCfg fills in a default device config when no device or no camera is set.
 * setSelectConnectCfgAndSave replaces all four values and then refreshes CacheHelper state that
 * depends on them. getConnectionPara reads the device's connectionType and app preferences to
 * build a ConnectionParameter for that link, or returns null. getFirstCamera and getSecondCamera
 * pick a video fragment per camera, using parseCameraPort to spot custom RTSP addresses on the
 * camera subnet.
 */
package org.britevel.android.model

import app.tower.support.AppPreferences
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.click.TLogFiles
import app.ui.dispatch.MiscHelper
import com.raltatix.services.android.lib.drone.connection.ConnectionParameter
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.utils.RCSDKUtils
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.Preference
import settings.AppSettings
import org.britevel.android.activities.helpers.BluetoothDevicesActivity
import org.britevel.android.enums.SelectCameraEnum
import org.britevel.android.enums.SelectDeviceEnum
import org.britevel.android.enums.SelectMaxWindowsEnum
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.utils.common.AppBusinessUtils
import java.io.Serializable
import java.util.regex.Pattern

object AppConnectCfg : Serializable {

    /**
     * UART id for connection type 9. getConnectionPara sets it from pref_8030_uart_id each time it
     * builds that link, so it holds 0 until then.
     */
    var m8030UartID = 0
    /**
     * Backing Preference objects with their keys and defaults. The four delegated properties below
     * read and write through them.
     */
    private val deviceEnumPref = Preference("deviceEnum_1", SelectDeviceEnum.NONE)
    private val apmTypePref = Preference("apmType_1", 0)
    private val cameraCfg1Pref = Preference("cameraCfg1_2", CameraCfg.createUnsupported())
    private val cameraCfg2Pref = Preference("cameraCfg2_2", CameraCfg.createUnsupported())
    /**
     * Which view is maximized. It is a plain field, so unlike the four delegated values it is not
     * held in a Preference.
     */
    var maxWindows = SelectMaxWindowsEnum.MAP

    var deviceEnum by deviceEnumPref
    var apmType by apmTypePref
    var cameraCfg1 by cameraCfg1Pref
    var cameraCfg2 by cameraCfg2Pref
    /**
     * True if the current device's connectionType equals any given value. For example, with
     * connectionType 4, connectTypeEquals(2, 4) is true and an empty argument list is false.
     */
    fun connectTypeEquals(vararg types : Int) : Boolean{
        var type = deviceEnum.connectionType;
        types.forEach {
            if(type ==  it) return true
        }
        return false
    }
    /**
     * Builds a SelectConnectCfg from the current values, passing the camera configs through their
     * copy(). Compare it later with equalsAll or apply it with setSelectConnectCfgAndSave.
     */
    fun copy(): SelectConnectCfg {
        return SelectConnectCfg(deviceEnum, apmType, cameraCfg1.copy(), cameraCfg2.copy())
    }

    /**
     * User-facing success message listing the label resources of both cameras' enums, first camera
     * then second.
     */
    fun getCameraString(context: Context): String {
        return "修改成功:" + context.getString(cameraCfg1.cameraEnum.labelResId) +","+ context.getString(cameraCfg2.cameraEnum.labelResId)
    }


    override fun toString(): String {
        return "SelectConnectCfg{" +
                "deviceEnum=" + deviceEnum +
                ", apmType=" + apmType +
                ", cameraCfg1=" + cameraCfg1 +
                ", cameraCfg2=" + cameraCfg2 +
                '}'
    }

    /**
     * The second camera's fragment, or null when its enum has no fragment. parseCameraPort returns
     * -1 unless the path matches the RTSP pattern, so port > 0 only for a parsed positive last
     * address segment.
     */
    fun getSecondCamera(isPlay: Boolean): BaseVideoFragment? {
        val cameraEnum = cameraCfg2.cameraEnum
        val cameraPath = cameraCfg2.getValidCameraPath()
        val port = parseCameraPort(cameraEnum, cameraPath)
        // A custom second camera that points at an RTSP address on the camera's subnet is shown with the
        // GALBEDEX_C10 fragment, while the arguments still carry the custom enum and its path.
        val cameraFragment = if (port > 0 && cameraEnum == SelectCameraEnum.NORMAL_CUSTOM_2) {
            SelectCameraEnum.GALBEDEX_C10.cameraFragment
        } else {
            cameraEnum.cameraFragment
        }
        cameraFragment?.withArguments(cameraEnum, false, cameraPath, port, isPlay)
        return cameraFragment
    }

    /**
     * Same choice as getSecondCamera, driven by cameraCfg1 and NORMAL_CUSTOM_1.
     */
    fun getFirstCamera(isPlay: Boolean): BaseVideoFragment? {
        val cameraEnum = cameraCfg1.cameraEnum
        val cameraPath = cameraCfg1.getValidCameraPath()
        val port = parseCameraPort(cameraEnum, cameraPath)
        // A custom first camera on an RTSP address on the camera's subnet uses the GALBEDEX_C10 fragment;
        // the arguments keep the custom enum, and true marks it as the first camera.
        val cameraFragment = if (port > 0 && cameraEnum == SelectCameraEnum.NORMAL_CUSTOM_1) {
            SelectCameraEnum.GALBEDEX_C10.cameraFragment
        } else {
            cameraEnum.cameraFragment
        }
        cameraFragment?.withArguments(cameraEnum, true, cameraPath, port, isPlay)
        return cameraFragment
    }

    /**
     * True only when the first camera is set to ONLY_FPV.
     */
    fun isShowFpvCamera(): Boolean {
        return cameraCfg1.cameraEnum === SelectCameraEnum.ONLY_FPV
    }

    /**
     * True for the two 4G device entries only.
     */
    fun is4G(): Boolean {
        return deviceEnum === SelectDeviceEnum.H12_S1_4G || deviceEnum === SelectDeviceEnum.H12Pro_S1Pro_4G
    }

    /**
     * apmType 0 counts as open source. Any other value is false.
     */
    fun isOpenSource(): Boolean {
        return apmType == 0
    }

    /**
     * A camera is shown when its enum type is 2 or more.
     */
    fun isShowFirstCamera(): Boolean {
        return cameraCfg1.cameraEnum.type > 1
    }

    fun isShowSecondCamera(): Boolean {
        return cameraCfg2.cameraEnum.type > 1
    }

    /**
     * True when at least one camera's type is below 2, meaning at least one of isShowFirstCamera
     * and isShowSecondCamera is false.
     */
    fun isMost1Camera(): Boolean {
        return cameraCfg1.cameraEnum.type < 2 || cameraCfg2.cameraEnum.type < 2
    }

    /**
     * Returns this so calls can chain. Both checks use the same default device, H20 for the
     * "ares_fly" flavor and otherwise AppBusinessUtils.getSupportDevice(), and apply
     * SelectConnectCfg.getCfgByDevice for it.
     */
    fun initCfg() : AppConnectCfg {
        var device = deviceEnum;
        if (device === SelectDeviceEnum.NONE) {
            var deviceEnum = if (CacheHelper.flavor == "ares_fly") SelectDeviceEnum.H20 else AppBusinessUtils.getSupportDevice()
            setSelectConnectCfgAndSave(SelectConnectCfg.getCfgByDevice(deviceEnum))
        }
        // Also resets to the device default when both cameras are NOT_SUPPORT, even if a device is
        // already stored. The check runs after the first reset, so it sees whatever that reset
        // wrote.
        if (cameraCfg1.cameraEnum === SelectCameraEnum.NOT_SUPPORT && cameraCfg2.cameraEnum ===SelectCameraEnum.NOT_SUPPORT) {
            var deviceEnum = if (CacheHelper.flavor == "ares_fly") SelectDeviceEnum.H20 else AppBusinessUtils.getSupportDevice()
            setSelectConnectCfgAndSave(SelectConnectCfg.getCfgByDevice(deviceEnum))
        }
        LogUtils.setCrashLogI(this, "init AppConnectCfg: $this")
        return this;
    }

    fun isMavlinkSignal(): Boolean {
        return deviceEnum.mavlinkSignal
    }

    /**
     * Used by getConnectionPara for connection type 9.
     */
    fun set8030UartID(uartId: Int) {
        m8030UartID = uartId
    }

    fun get8030UartID(): Int {
        return m8030UartID
    }

    /**
     * Writes all four values through their delegates. CacheHelper.isMX680 must be set after
     * deviceEnum, because it reads the new value: it is true only for H16.
     */
    fun setSelectConnectCfgAndSave(cfg: SelectConnectCfg) {
        deviceEnum = cfg.deviceEnum
        apmType = cfg.apmType
        cameraCfg1 = cfg.cameraCfg1
        cameraCfg2 = cfg.cameraCfg2
        CacheHelper.isMX680 = deviceEnum === SelectDeviceEnum.H16
        //根据固件类型，设置默认的舵机
        CacheHelper.servoCfg.initServo(apmType)
    }

    /**
     * Device and apmType must match. Camera configs are compared with equals only when
     * isCheckCamera is true.
     */
    fun equalsAll(cfg: SelectConnectCfg, isCheckCamera: Boolean): Boolean {
        if (deviceEnum != cfg.deviceEnum) return false
        if (apmType != cfg.apmType) return false
        if (isCheckCamera) {
            if (cameraCfg1 != cfg.cameraCfg1) return false
            if (cameraCfg2 != cfg.cameraCfg2) return false
        }
        return true
    }

    /**
     * Gives the same result as equalsAll(cfg, false).
     */
    fun equalsIgnoreCamera(cfg: SelectConnectCfg): Boolean {
        return deviceEquals(cfg.deviceEnum) && apmType == cfg.apmType
    }

    /**
     * True if the current device is identical to any argument. An empty argument list gives false.
     */
    fun deviceEquals(vararg types: SelectDeviceEnum): Boolean {
        for (sde in types) {
            if (this.deviceEnum === sde) return true
        }
        return false
    }
    /**
     * Builds the connection for deviceEnum.connectionType using AppSettings preferences. A tlog
     * URI stamped with the current time is created first, for every type. Returns null when the
     * type is unknown, or for Bluetooth when no address is stored.
     */
    fun getConnectionPara(): ConnectionParameter? {

        LogUtils.setCrashLogI(this, "Connecting to deviceEnum " + deviceEnum)
        val appPrefs = AppSettings.getPreferences()
        val context = LibKit.getContext()
        val connectType = deviceEnum.connectionType
        val tlogUri = TLogFiles.createLogUri(context, connectType,System.currentTimeMillis())
        when (connectType) {
            3 -> {
                // With no stored address, the Bluetooth device picker is opened and null is
                // returned, so the caller gets no connection this time.
                val bluetoothDeviceMac = appPrefs.bluetoothDeviceAddress
                if (TextUtils.isEmpty(bluetoothDeviceMac)) {
                    BluetoothDevicesActivity.start(context,0)
                    return null
                }
                val paramsBundle = Bundle(1)
                paramsBundle.putString("extra_bluetooth_address", bluetoothDeviceMac)
                return ConnectionParameter(3, paramsBundle, tlogUri, 200L)
            }

            4 -> {
                // UART path is trimmed, so surrounding whitespace in the preference does not break
                // the device path.
                val uartPath_1 = appPrefs.uartRadioDevicePath.trim()
                val listPref_1 = appPrefs.uartBaudType
                val paramsBundle_1 = Bundle(1)
                paramsBundle_1.putInt("extra_uart_baud_rate", listPref_1)
                paramsBundle_1.putString("extra_uart_device_path", uartPath_1)
                return ConnectionParameter(4, paramsBundle_1, tlogUri, 200L)
            }
            100 -> {
                // Value 2 selects TCP to serverIp and serverPort. Any other value gives UDP with
                // ping, binding udp2PortBind and sending to the trimmed server IP and
                // serverPortValue.
                val mLinkTypeSelected = appPrefs.tcpOrUdp2LinkSelected
                if (mLinkTypeSelected == 2) {
                    val server_port = appPrefs.serverPort
                    val server_ip = appPrefs.serverIp
                    return ConnectionParameter.newTcpConnection(server_ip, server_port, tlogUri, 200L)
                }
                return ConnectionParameter.newUdpWithPingConnection(appPrefs.udp2PortBind, appPrefs.serverIpTrimmed, appPrefs.serverPortValue, tlogUri, 200L)
            }
            2 -> {
                val server_port = appPrefs.serverPort
                val server_ip = appPrefs.serverIp
                return ConnectionParameter.newTcpConnection(server_ip, server_port, tlogUri, 200L)
            }
            10 -> {
                // Type 10 carries no extras, only the type and tlog URI.
                val paramsBundle_10 = Bundle(1)
                return ConnectionParameter(10, paramsBundle_10, tlogUri, 200L)
            }
            1 -> {
                // With ping enabled, the server port is always set, but the ping receiver, payload
                // and a period of 10000 are added only when a receiver IP is stored. Without a
                // receiver IP the bundle matches the non-ping branch.
                if (appPrefs.isUdpPingEnabled) {
                    val udpServerPort = appPrefs.udpServerPort
                    val udpPingReceiverIp = appPrefs.udpPingReceiverIp
                    val udpPingReceiverPort = appPrefs.udpPingReceiverPort
                    // "Hello" as bytes
                    val pingPayload = byteArrayOf(72, 101, 108, 108, 111)
                    val udpConnParams = Bundle()
                    udpConnParams.putInt("extra_udp_server_port", udpServerPort)
                    if (!TextUtils.isEmpty(udpPingReceiverIp)) {
                        udpConnParams.putString("extra_udp_ping_receiver_ip", udpPingReceiverIp)
                        udpConnParams.putInt("extra_udp_ping_receiver_port", udpPingReceiverPort)
                        udpConnParams.putByteArray("extra_udp_ping_payload", pingPayload)
                        udpConnParams.putLong("extra_udp_ping_period", 10000L)
                    }
                    return ConnectionParameter(1, udpConnParams, tlogUri, 200L)
                } else {
                    val paramsBundle_2: Bundle = MiscHelper.newBundleWithInt("extra_udp_server_port", appPrefs.udpServerPort)
                    return ConnectionParameter(1, paramsBundle_2, tlogUri, 200L)
                }
            }

            0 -> {
                val paramsBundle = Bundle(1)
                // Baud rate is stored as a string preference. "57600" is the stored default and
                // 57600 the fallback value.
                paramsBundle.putInt("extra_usb_baud_rate", appPrefs.getIntForString("pref_baud_type", "57600", 57600))
                return ConnectionParameter(0, paramsBundle, tlogUri, 200L)
            }
            6 -> {
                // Type 6 sends MQTT credentials and also the UART path and baud rate, combining
                // the keys of types 5 and 4.
                var mqttServerIp_1 = appPrefs.mqttServerIp
                var mqttServerUsername_1 = appPrefs.mqttUsername
                var mqttServerPassword_1 = appPrefs.mqttPassword
                var uartPath_2 = appPrefs.uartRadioDevicePath.trim()
                var listPref_2 = appPrefs.uartBaudType
                var paramsBundle_2 = Bundle(1)
                paramsBundle_2.putString("extra_mqtt_server", mqttServerIp_1)
                paramsBundle_2.putString("extra_mqtt_username", mqttServerUsername_1)
                paramsBundle_2.putString("extra_mqtt_password", mqttServerPassword_1)
                paramsBundle_2.putInt("extra_uart_baud_rate", listPref_2)
                paramsBundle_2.putString("extra_uart_device_path", uartPath_2)
                return ConnectionParameter(6, paramsBundle_2, tlogUri, 200L)
            }
            5 -> {
                // Type 5 carries only the MQTT server, username and password.
                val mqttServerIp = appPrefs.mqttServerIp
                val mqttServerUsername = appPrefs.mqttUsername
                val mqttServerPassword = appPrefs.mqttPassword
                val paramsBundle_4 = Bundle(1)
                paramsBundle_4.putString("extra_mqtt_server", mqttServerIp)
                paramsBundle_4.putString("extra_mqtt_username", mqttServerUsername)
                paramsBundle_4.putString("extra_mqtt_password", mqttServerPassword)
                return ConnectionParameter(5, paramsBundle_4, tlogUri, 200L)
            }
            8 -> {
                // The local bind port and the module port are both 14550, with the module at the
                // radio's address (pref_radio_ip).
                val myPort = 14550
                val modulePort = 14550
                return ConnectionParameter.newUdpWithPingConnection(myPort, AppPreferences.getInstance().radioIp, modulePort, tlogUri, 200L)
            }
            9 ->
            {
                // Stored preference is read as an int, defaulting to 0, and is also kept in
                // m8030UartID for later get8030UartID calls.
                var listPref_2 = appPrefs.getIntForString("pref_8030_uart_id", "0", 0)
                set8030UartID(listPref_2)
                var paramsBundle_8030_uart = Bundle(1)
                paramsBundle_8030_uart.putInt("extra_ar8030_bind_uartport", listPref_2)
                return ConnectionParameter(9, paramsBundle_8030_uart, tlogUri, 200L)
            }
            7 ->
            {
                var myPort = 14550
                var modulePort = 14550
                // MQTT credentials plus UDP bind port, remote IP and remote port. By default these
                // are 14550 both ways to the radio IP.
                val mqttServerIp = appPrefs.mqttServerIp
                val mqttServerUsername = appPrefs.mqttUsername
                val mqttServerPassword = appPrefs.mqttPassword
                var link_ip: String  = AppPreferences.getInstance().radioIp
                // these remotes reach the link over the local host
                if (RCSDKUtils.getDeviceType() in listOf(DeviceType.G12,DeviceType.G20,DeviceType.G30,DeviceType.TC3)){
                    // On these remotes the app binds 14551 and sends to 14552 on the local host,
                    // rather than 14550 on the radio.
                    myPort = 14551
                    modulePort = 14552
                    link_ip = "127.0.0.1"
                }
                val paramsBundle_mqtt_udp = Bundle(1)
                paramsBundle_mqtt_udp.putString("extra_mqtt_server", mqttServerIp)
                paramsBundle_mqtt_udp.putString("extra_mqtt_username", mqttServerUsername)
                paramsBundle_mqtt_udp.putString("extra_mqtt_password", mqttServerPassword)
                paramsBundle_mqtt_udp.putInt("extra_udp_bind_port", myPort)
                paramsBundle_mqtt_udp.putString("extra_udp_remote_ip", link_ip)
                paramsBundle_mqtt_udp.putInt("extra_udp_remote_port", modulePort)
                return ConnectionParameter(7, paramsBundle_mqtt_udp, tlogUri, 200L)
            }
            else -> {
                // Unknown types are logged and yield null, like the missing-Bluetooth case.
                Log.e("SelectConnectCfg", "Unrecognized connection type: $connectType")
                return null
            }
        }
    }

    fun parseCameraPort(cameraEnum: SelectCameraEnum, cameraPath: String): Int {
        val suffix: String
        when (cameraEnum) {
            SelectCameraEnum.NORMAL_NPV3,
            SelectCameraEnum.GALBEDEX_C10,
            SelectCameraEnum.NORMAL_CUSTOM_1,
            SelectCameraEnum.NORMAL_CUSTOM_2 ->  {
                suffix = "stream=0"
            }

            SelectCameraEnum.GALBEDEX_C20 -> {
                suffix = "main"
            }
            else ->  {
                return -1
            }
        }

        // 支持的格式：rtsp://<camera subnet>x:554/<suffix> (the subnet of pref_camera_ip, 192.168.144. by default)
        val subnet = AppPreferences.getInstance().cameraSubnet
        // Subnet text is placed into the regex as is, and (.*) captures everything between it and
        // ":554/".
        val regex = "rtsp://$subnet(.*):554/$suffix"
        val rtspPattern = Pattern.compile(regex)

        // 创建 Matcher 对象
        val matcher = rtspPattern.matcher(cameraPath)
        // 判断是否匹配
        val port = -1
        // On a match, the text between the end of the subnet and ":554/suffix" is cut out by index
        // and parsed. Text that is not a number falls through to -1.
        if (matcher.matches()) {
            // 提取地址最后一段
            val end = cameraPath.indexOf(":554/$suffix")
            val portString = cameraPath.substring("rtsp://".length + subnet.length, end)
            try {
                return portString.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return port
    }
}
