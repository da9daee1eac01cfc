/*
 * Immutable identifier for a serial port link, made of a device path and a baud rate, with no sub
 * key.
 */
package com.galbedex.rcsdk.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SerialPortKey implements CommKey  {

    public final String devPath;
    public final int baudrate;


    public SerialPortKey(@NonNull String devPath, int baudrate) {

        this.devPath = devPath;
        this.baudrate = baudrate;
    }

    @Nullable
    @Override
    public String getSubKey() {
        return null;
    }

    @Override
    public String getKey() {
        // Colon-joined, e.g. path "/dev/ttyS1" at 9600 gives "/dev/ttyS1:9600", so the same path
        // at another rate is a different key.
        return this.getDevPath() + ":" + this.getBaudrate();
    }
    public String getDevPath() {
        return devPath;
    }
    public int getBaudrate() {
        return baudrate;
    }
    @Override
    public String toString() {
        return "SerialPortKey(devPath='" + this.getDevPath() + "', baudrate=" + this.getBaudrate() + ')';
    }

}
