/*
 * Routes a USB serial device through UsbSerialManager2 under a key built from device name and baud
 * rate. Status checks and writes delegate to the manager with that key, and connection events pass
 * to the base Pipeline's listener when it is set. Read data is relayed the same way, except that
 * null frames are dropped before the listener sees them.
 */
package com.galbedex.rcsdk.common.pipeline;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.transport.UsbSerialManager2;
import com.galbedex.rcsdk.transport.UsbSerialPort2;

public final class USBSerialPortPipeline extends Pipeline implements CommListener {
    private UsbSerialPort2 usbSerialPortKey;

    public USBSerialPortPipeline(String deviceName, int baudrate) {
        this.usbSerialPortKey = UsbSerialManager2.INSTANCE.createKey(deviceName, baudrate);
    }

    @Override
    public PipelineType getPipelineType() {
        return PipelineType.USBSerialPort;
    }

    public final UsbSerialPort2 getUSBSerialPortKey() {
        return this.usbSerialPortKey;
    }

    @Override
    public boolean isConnected() {
        return UsbSerialManager2.INSTANCE.isConnected(this.usbSerialPortKey);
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
        // Null frames stop here, so the listener's onReadData never receives null from this
        // pipeline.
        if (data == null) {
            return;
        }
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onReadData(data);
        }
    }

    @Override
    public void writeData(byte[] data) {
        // There is no connection check; the manager gets the bytes directly.
        UsbSerialManager2.INSTANCE.sendPayload(this.usbSerialPortKey, data);
    }
}
