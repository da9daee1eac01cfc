/*
 * Collects connection details for diagnostics. getWifiAndIpInfo builds a "Wifi:…, IP:…,
 * isConnect:…" line, and reportNetworkState logs that line and stores it as crash report user
 * data. getDeviceSerial reads the serial through a permission-checked API or through reflection.
 */
package app.support;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.base.BaseUtils;

import com.galbedex.tower.basekit.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络信息工具：Wi-Fi 与 IP 信息、设备序列号以及网络状态上报。
 */
public class NetworkInfoUtils extends BaseUtils {

    /**
     * 获取 Wi-Fi 名称与本机第一个非回环 IPv4 地址，并附加连接状态。
     * <p>无法获取 IP 时以 {@code err} 代替。</p>
     *
     * @param application 上下文，用于获取 Wi-Fi 服务，可为 {@code null}
     * @param isConnect   连接状态
     * @return 包含Wi-Fi名称、IP地址与连接状态的字符串
     */
    public static String getWifiAndIpInfo(Context application, boolean isConnect) {
        StringBuilder logMessage = new StringBuilder("Wifi:");
        String wifiSSID = null;

        // With a null context the SSID stays null and is appended as the text "null".
        if (application != null) {
            WifiManager wifiManager = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo != null && wifiInfo.getSSID() != null) {
                wifiSSID = wifiInfo.getSSID().replace("\"", "");
            }
        }
        logMessage.append(wifiSSID);

        String ip = "err";
        try {
            // The search stops at the first non-loopback IPv4 address on any interface and skips
            // IPv6 entries. ip stays "err" when no such address is found or the interfaces cannot
            // be read.
            outer:
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        ip = inetAddress.getHostAddress();
                        break outer;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        logMessage.append(", IP:").append(ip);

        logMessage.append(", isConnect:").append(isConnect);
        return logMessage.toString();
    }


    /**
     * 获取设备的序列号。
     *
     * <p>API 26 以上通过 {@link Build#getSerial()} 获取，缺少 READ_PHONE_STATE 权限时返回 {@code No Permission}；
     * 其余版本通过反射读取 {@code ro.serialno}。出现异常时返回缺省值。</p>
     *
     * @param context      上下文，用于检查权限
     * @param defaultValue 出现异常时返回的缺省值
     * @return 设备序列号字符串
     */
    public static String getDeviceSerial(Context context, String defaultValue) {
        String serial;
        try {
            // The check is strictly greater than 26, so API 26 itself uses the reflection branch.
            if (Build.VERSION.SDK_INT > 26) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // A missing permission returns this literal text; defaultValue is returned
                    // only when an exception occurs.
                    serial = "No Permission";
                } else {
                    serial = Build.getSerial();
                }
            } else {
                @SuppressLint("PrivateApi")
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                // SystemProperties.get is static, so the class object passed as receiver is
                // ignored. Any reflection failure goes to the catch and returns defaultValue.
                serial = (String) get.invoke(c, "ro.serialno");
            }
        } catch (Exception e) {
            e.printStackTrace();
            serial = defaultValue;
        }
        return serial;
    }

    /**
     * 记录当前的网络信息到日志，并写入崩溃上报的用户数据。
     *
     * @param application 应用程序上下文, 用于获取 Wi-Fi 信息
     * @param isConnect   是否为连接通知
     * @return 网络信息字符串
     */
    public static String reportNetworkState(Context application, boolean isConnect) {
        // The line is always built with isConnect true, and the argument only picks the log
        // prefix. As a result, the returned and stored text reads isConnect:true for disconnects
        // too.
        String wifiInfo = getWifiAndIpInfo(application, true);
        LogUtils.INSTANCE.setCrashLogE(application, (isConnect ? "Connect Drone notify:" : "Disconnect Drone notify") + wifiInfo);
        // The same text is stored under the key Network.
        CrashReport.putUserData(application, "Network", wifiInfo);
        return wifiInfo;
    }
}
