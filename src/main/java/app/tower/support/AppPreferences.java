package app.tower.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import app.util.prefs.PrefsHelper;

public class AppPreferences {
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;
    public final LocalBroadcastManager broadcastManager;
    /** The context the preferences were opened with; pages send their change broadcasts through it. */
    public final Context context;

    private static AppPreferences instance;

    /** One shared instance over the application's context. */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(LibKit.INSTANCE.getContext());
        }
        return instance;
    }

    public AppPreferences(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        broadcastManager = LocalBroadcastManager.getInstance(context);

        //-----初始化机型参数
        if (!CacheHelper.INSTANCE.getParaConfig().frameClass.isInit()) {
            CacheHelper.INSTANCE.getParaConfig().frameClass.setValue(prefs.getInt("pref_old_frame_class", 1));
        }
    }

    /**
     * 遥控器连接方式：只有8保留原值，其余都按2处理
     */
    /** The map renderer's name (a DPMapProvider constant), null when none was picked. */
    public String getMapProvider() {
        return prefs.getString("pref_maps_providers_key", null);
    }

    /** The map type (0 the renderer's default), as the map settings page stores it. */
    public int getMapType() {
        return prefs.getInt("pref_map_type", 0);
    }

    public int getTcpOrUdp2LinkSelected() {
        // Stored as a string preference; a missing or unparsable value falls back to 8.
        int parserVersionSelected = getIntForString("pref_tcp_or_udp2_link_selected", String.valueOf(8), 8);
        // Only 8 survives as is; any other stored value, e.g. 5, is reported as 2.
        return (int) (parserVersionSelected == 8 ? 8 : 2);
    }

    public boolean isFileEditDisabled() {
        return prefs.getBoolean("pref_file_edit_disabled", false);
    }

    /** The Remote ID operator ID saved on the Remote ID page; null until one is saved. */
    public String getOperatorId() {
        return prefs.getString("pref_rid_operator_id", null);
    }

    /** Whether the UAS ID was sent to the drone since it connected (the Remote ID page reads the key back). */
    public void setRIDIsStateUasID(boolean fromSerial) {
        prefs.edit().putBoolean("pref_rid_is_state_uas_id", fromSerial).apply();
    }

    public String getBluetoothDeviceAddress() {
        return prefs.getString("pref_bluetooth_device_address", null);
    }

    public String getBluetoothDeviceName() {
        return prefs.getString("pref_bluetooth_device_name", null);
    }

    public int getUartBaudType() {
        return getIntForString("pref_uart_baud_type", "921600", 921600);
    }

    public String getServerIp() {
        return prefs.getString("pref_server_ip", "192.168.144.101");
    }

    public int getServerPort() {
        return getIntForString("pref_server_port", "14550", 14550);
    }

    public int getUdp2PortBind() {
        return getIntForString("pref_udp2_port_bind", "14550", 14550);
    }

    public String getBtRtkBaseStationDeviceAddress() {
        return prefs.getString("pref_bt_rtk_base_station_device_address", null);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * 读取以字符串保存的整数，解析失败时返回 defaultIntValue
     */
    public int getIntForString(String key, String defValue, int defaultIntValue) {
        try {
            return Integer.parseInt(prefs.getString(key, defValue).trim());
        } catch (Exception e) {
            LogUtils.INSTANCE.test("getIntForString key:" + key + ",, Err:" + e.getMessage());
            return defaultIntValue;
        }
    }


    /**
     * Same key and default as getServerIp, but with whitespace trimmed, so values typed with stray
     * spaces still work as an address.
     */
    public String getServerIpTrimmed() {
        return prefs.getString("pref_server_ip", "192.168.144.101").trim();
    }

    public int getServerPortValue() {
        return getIntForString("pref_server_port", "14550", 14550);
    }

    public int getUdpServerPort() {
        return getIntForString("pref_udp_server_port", "14551", 14551);
    }

    /** The UDP link's optional ping (the H16 connection page writes these three). */
    public boolean isUdpPingEnabled() {
        return prefs.getBoolean("pref_enable_udp_server_ping", false);
    }

    public String getUdpPingReceiverIp() {
        return prefs.getString("pref_udp_ping_receiver_ip", null);
    }

    public int getUdpPingReceiverPort() {
        return getIntForString("pref_udp_ping_receiver_port", "14551", 14551);
    }

    /** The serial device of a UART radio link; empty until one is set. */
    public String getUartRadioDevicePath() {
        return prefs.getString("pref_uart_radio_device_path", "");
    }

    public void setDroneSn(String value) {
        PrefsHelper.putString(prefs, "pref_drone_sn", value);
    }


    public void setDrone4gToken(String value) {
        PrefsHelper.putString(prefs, "pref_drone_4g_token", value);
    }

    /**
     * -----获取mqtt服务ip
     */
    public String getMqttServerIp() {
        // Values are trimmed because they come from free-text preferences and a leading or
        // trailing space would break the connection string.
        return prefs.getString("pref_mqtt_server_ip", "tcp://203.0.113.10:1883").trim();
    }

    public String getMqttUsername() {
        return prefs.getString("pref_mqtt_username", "YOUR_MQTT_USERNAME").trim();
    }

    public String getMqttPassword() {
        return prefs.getString("pref_mqtt_pass", "YOUR_MQTT_PASSWORD").trim();
    }

    public void setUartBaudType(int baudType) {
        // Written as a string so getUartBaudType can read it back through getIntForString; apply()
        // saves asynchronously.
        editor.putString("pref_uart_baud_type", String.valueOf(baudType)).apply();
    }

    /*
     * The fixed addresses of the radio's network and the app's servers, each a setting that defaults to the
     * address the code names, so that a run can point it at another machine.
     */
    public static final String PREF_RADIO_IP = "pref_radio_ip";
    public static final String PREF_CAMERA_IP = "pref_camera_ip";
    public static final String PREF_GIMBAL_IP = "pref_gimbal_ip";
    public static final String PREF_WIFI_MODULE_IP = "pref_wifi_module_ip";
    public static final String PREF_APP_UPDATE_URL = "pref_app_update_url";

    /** An address setting, read from the preferences of the application now running, as RetrofitHelper reads api_base_url. */
    private static String address(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(LibKit.INSTANCE.getContext()).getString(key, defaultValue).trim();
    }

    /** The air unit's radio (AT link on port 12580, the video relay). */
    public String getRadioIp() {
        return address(PREF_RADIO_IP, "192.168.144.10");
    }

    /** The payload camera (C01/C10/C12 control on port 5000, Topotek on 9003, its RTSP stream). */
    public String getCameraIp() {
        return address(PREF_CAMERA_IP, "192.168.144.108");
    }

    /** The camera's network: its address up to the last dot (192.168.144. by default), where the camera pages' hosts lie. */
    public String getCameraSubnet() {
        String cameraIp = getCameraIp();
        return cameraIp.substring(0, cameraIp.lastIndexOf('.') + 1);
    }

    /** The dual-sensor gimbal camera (Topotek on port 9002, the TCP client's ping). */
    public String getGimbalIp() {
        return address(PREF_GIMBAL_IP, "192.168.144.200");
    }

    /** The Wi-Fi module that a TCP link reaches (port 8093) when no address is given. */
    public String getWifiModuleIp() {
        return address(PREF_WIFI_MODULE_IP, "192.168.4.1");
    }

    /** The update check's manifest (app-update.json) on the update server. */
    public String getAppUpdateUrl() {
        return address(PREF_APP_UPDATE_URL, "http://www.appupdate.example/download/app/app-update.json");
    }

}
