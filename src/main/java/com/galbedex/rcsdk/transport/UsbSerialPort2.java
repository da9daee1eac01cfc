/*
 * Immutable USB serial channel description: a device name and a baud rate.
 */
package com.galbedex.rcsdk.transport;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UsbSerialPort2 implements CommKey {
    @NotNull
    public final String deviceName;
    public final int baudRate;

    /**
     * @param deviceName USB串口设备名
     * @param baudRate 波特率
     */
    public UsbSerialPort2(@NotNull String deviceName, int baudRate) {
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        this.deviceName = deviceName;
        this.baudRate = baudRate;
    }

    @Nullable
    @Override
    public String getSubKey() {
        // A UsbSerialPort2 never has a subKey.
        return null;
    }

    @NotNull
    @Override
    public String getKey() {
        // The key is the device name alone, so two keys that differ only in baud rate share it;
        // the baud rate still appears in getKeyParts.
        return "" + deviceName;
    }

    public final int getBaudRate() {
        return baudRate;
    }

    @NotNull
    public final String getDeviceName() {
        return deviceName;
    }

    @NotNull
    @Override
    public String toString() {
        return "USBSerialPortKey(" +
                "deviceName='" + deviceName + '\'' +
                ", baudrate=" + baudRate +
                ')';
    }
}
