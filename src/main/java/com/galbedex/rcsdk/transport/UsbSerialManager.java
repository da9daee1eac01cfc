/*
 * Singleton manager for USB serial links: it builds UsbSerialKey values, creates UsbSerialLink
 * objects with the Android context, and sends payloads with the key's stream label passed as sub
 * key.
 */
package com.galbedex.rcsdk.transport;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galbedex.rcsdk.comm.UsbSerialLink;

public  final  class UsbSerialManager extends CommManager<UsbSerialKey, UsbSerialLink> {

    public static final UsbSerialManager INSTANCE = new UsbSerialManager();
    public UsbSerialKey createKey(@NonNull String deviceName, int baudrate, @NonNull UsbSerialKey.StreamType streamType) {
        return new UsbSerialKey(deviceName, baudrate, streamType);
    }

    @Override
    public void sendPayload(UsbSerialKey commKey, byte[] data) {

        UsbSerialLink usbSerialLink = this.getComm(commKey);
        if(usbSerialLink != null) {
            // Wraps the label in a one-element array, e.g. GPS_STREAM sends ["gps"]; when no link
            // is held, nothing is sent.
            String[] subKey = {commKey.getStreamType().getLabel() };
            usbSerialLink.sendData(subKey,data);
        }

    }

    @Override
    public String[] getKeyParts(UsbSerialKey commKey) {
        return new String[]{commKey.getDeviceName(), String.valueOf(commKey.getBaudrate())};//表示将UsbSerialKey对象中的deviceName和baudrate两个属性作为字符串数组返回

    }

    @Override
    public UsbSerialLink createComm(Context context) {
        return new UsbSerialLink(context);
    }

    @Override
    public long getRetryDelay() {
        // Overrides the base retry delay with 2000.
        return 2000L;
    }

    @Override
    public String getName() {
        return "T10T12USBSerialPortCommManager";
    }

}
