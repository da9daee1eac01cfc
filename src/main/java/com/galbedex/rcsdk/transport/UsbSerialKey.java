/*
 * Immutable identifier for a USB serial link that also names one logical stream on it. The main
 * key is the device name alone, while the stream type's label is the sub key, so several streams
 * on one device share a key and differ only by sub key.
 */
package com.galbedex.rcsdk.transport;

import androidx.annotation.NonNull;

public final class UsbSerialKey implements CommKey  {

    public final String deviceName;
    public final int baudrate;
    @NonNull
    public final StreamType streamType;



    public UsbSerialKey(@NonNull String deviceName, int baudrate, @NonNull StreamType streamType) {
        this.deviceName = deviceName;
        this.baudrate = baudrate;
        this.streamType = streamType;
    }


    public String getSubKey() {
        // Indexing values() by the ordinal returns the same constant, so the result is this
        // stream's label, e.g. VIDEO_STREAM gives "video".
        StreamType[] types = UsbSerialKey.StreamType.values();
        StreamType type = this.streamType;
        String label  = types[type.ordinal()].getLabel();

        return label;
    }

    public String getKey() {
        // String.valueOf turns a null device name into "null" instead of throwing; the baud rate
        // is not part of the key.
        return String.valueOf(this.deviceName);
    }

    public final int getBaudrate() {
        return this.baudrate;
    }

    @NonNull
    public final String getDeviceName() {
        return this.deviceName;
    }

    @NonNull
    public final StreamType getStreamType() {
        return this.streamType;
    }

    @NonNull
    public String toString() {
        return "T10T12USBSerialPortKey(deviceName='" + this.deviceName + "', baudrate=" + this.baudrate + ",streamType=" + this.streamType + " )";
    }
/*
其中，每个枚举类型都有一个字段label，用于存储该枚举类型的标签。
*/
    public enum StreamType {
        DATA_STREAM("data"),
        VIDEO_STREAM("video"),
        GPS_STREAM("gps"),
        DEBUG_STREAM("debug");

        @NonNull
        public final String label;

        private StreamType(String label) {
            this.label = label;
        }
        @NonNull
        public final String getLabel() {
            return this.label;
        }
    }


}
