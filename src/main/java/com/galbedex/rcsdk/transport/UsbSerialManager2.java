/*
 * Singleton CommManager for USB serial channels keyed by UsbSerialPort2. It creates
 * UsbSerialTransport instances with the Android context and sends payloads to them.
 */
package com.galbedex.rcsdk.transport;

import android.content.Context;

import com.galbedex.rcsdk.comm.UsbSerialTransport;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UsbSerialManager2 extends CommManager<UsbSerialPort2, UsbSerialTransport> {
    public static final UsbSerialManager2 INSTANCE = new UsbSerialManager2();

    /**
     * 创建一个 USBSerialPort 通道参数
     *
     * @param deviceName  USB串口设备名
     * @param baudrate    波特率
     */
    public UsbSerialPort2 createKey(@NotNull String deviceName, int baudrate) {
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        return new UsbSerialPort2(deviceName, baudrate);
    }

    @Override
    public void sendPayload(@NotNull UsbSerialPort2 commKey, @NotNull byte[] data) {
        Intrinsics.checkNotNullParameter(commKey, "commKey");
        Intrinsics.checkNotNullParameter(data, "data");
        UsbSerialTransport comm = getComm(commKey);
        if (comm != null) {
            // No address is needed, so null is passed; the data is dropped if no transport exists
            // for the key.
            comm.sendData(null, data);
        }
    }

    @Override
    public UsbSerialTransport createComm(@NotNull Context context) {
        return new UsbSerialTransport(context);
    }

    /**
     * 返回通道参数（设备名与波特率）
     *
     * @param commKey 通道标识
     * @return String数组
     */
    @NotNull
    @Override
    public String[] getKeyParts(@NotNull UsbSerialPort2 commKey) {
        Intrinsics.checkNotNullParameter(commKey, "commKey");
        // Returns the device name and baud rate; for example, a key at 115200 gives the device
        // name and "115200".
        return new String[]{
                commKey.getDeviceName(),
                String.valueOf(commKey.getBaudRate())
        };
    }

    /**
     * 获取本通道名称
     *
     * @return 通道名称
     */
    @NotNull
    @Override
    public String getName() {
        return "USBSerialPortCommManager";
    }

    @Override
    public long getRetryDelay() {
        // Replaces the CommManager retry delay with 2000.
        return 2000;
    }

}
