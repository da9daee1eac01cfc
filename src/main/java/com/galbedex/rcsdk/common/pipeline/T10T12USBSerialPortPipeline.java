/*
 * Routes a USB serial device through UsbSerialManager, using the key the constructor makes from
 * device name, baud rate and stream type. isConnected and writeData delegate to the manager with
 * that key. Connection and data events are relayed to the base Pipeline's listener when one is
 * set, with nothing logged or filtered on the way.
 */
package com.galbedex.rcsdk.common.pipeline;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.transport.UsbSerialKey;
import com.galbedex.rcsdk.transport.UsbSerialManager;

public final class T10T12USBSerialPortPipeline extends Pipeline implements CommListener {
    /**
     * Kept alongside the key; within this class it is only used to build the key.
     */
    private final UsbSerialKey.StreamType streamType;
    private UsbSerialKey usbSerialPortKey;

    public T10T12USBSerialPortPipeline(String deviceName, int baudrate, UsbSerialKey.StreamType streamType) {
        this.streamType = streamType;
        this.usbSerialPortKey = UsbSerialManager.INSTANCE.createKey(deviceName, baudrate, streamType);
    }

    @Override
    public PipelineType getPipelineType() {
        return PipelineType.T10T12USBSerialPort;
    }

    /**
     * Exposes the key so other code can refer to this exact link in UsbSerialManager.
     */
    public final UsbSerialKey getT10T12USBSerialPortKey() {
        return this.usbSerialPortKey;
    }

    @Override
    public boolean isConnected() {
        return UsbSerialManager.INSTANCE.isConnected(this.usbSerialPortKey);
    }

    @Override
    public void onConnectFail(SkyException e) {
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onConnectFail(e);
        }
    }

    @Override
    public void onConnectSuccess() {
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onConnectSuccess();
        }
    }

    @Override
    public void onDisconnect() {
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onDisconnect();
        }
    }

    @Override
    public void onReadData(byte[] data) {
        // Null data is relayed as is here, unlike USBSerialPortPipeline, which drops it.
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onReadData(data);
        }
    }

    @Override
    public void writeData(byte[] data) {
        UsbSerialManager.INSTANCE.sendPayload(this.usbSerialPortKey, data);
    }
}
