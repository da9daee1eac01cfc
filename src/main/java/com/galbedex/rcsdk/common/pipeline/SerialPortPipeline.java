/*
 * Routes one serial device through SerialPortManager. The key built from device path and baud rate
 * in the constructor identifies the port for isConnected and writeData. When LogSwitch is on, each
 * connection event and each frame read or written is first logged and uploaded through Logger2.
 * Events are then forwarded to the base Pipeline's current listener if one is set. Log lines carry
 * the key and this object's hash code, so lines from several pipelines can be told apart.
 */
package com.galbedex.rcsdk.common.pipeline;

import com.galbedex.rcsdk.async.LogSwitch;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.rcsdk.transport.SerialPortKey;
import com.galbedex.rcsdk.transport.SerialPortManager;
import com.galbedex.rcsdk.util.Logger2;

public final class SerialPortPipeline extends Pipeline implements CommListener {
    /**
     * Not final, but assigned only in the constructor.
     */
    private SerialPortKey serialPortKey;

    public SerialPortPipeline(String devPath, int baudrate) {
        this.serialPortKey = SerialPortManager.INSTANCE.createKey(devPath, baudrate);
    }

    @Override
    public PipelineType getPipelineType() {
        return PipelineType.SerialPort;
    }

    public final SerialPortKey getSerialPortKey() {
        return this.serialPortKey;
    }

    @Override
    public boolean isConnected() {
        return SerialPortManager.INSTANCE.isConnected(this.serialPortKey);
    }

    @Override
    public void onConnectFail(SkyException e) {
        // A null exception logs the text null in place of a message and is still forwarded.
        if (LogSwitch.getInstance().isEnabled()) {
            Logger2.getInstance().logAndUpload(new StringBuilder("SerialPortPipeline(").append(this.serialPortKey).append(',').append(hashCode()).append("").append(e == null ? null : e.getMessage()).toString());
        }
        // Read once into a local so the check and the call use the same listener.
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onConnectFail(e);
        }
    }

    @Override
    public void onConnectSuccess() {
        if (LogSwitch.getInstance().isEnabled()) {
            Logger2.getInstance().logAndUpload(new StringBuilder("SerialPortPipeline(").append(this.serialPortKey).append(',').append(hashCode()).append("").toString());
        }
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onConnectSuccess();
        }
    }

    @Override
    public void onDisconnect() {
        if (LogSwitch.getInstance().isEnabled()) {
            Logger2.getInstance().logAndUpload(new StringBuilder("SerialPortPipeline(").append(this.serialPortKey).append(',').append(hashCode()).append("").toString());
        }
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onDisconnect();
        }
    }

    @Override
    public void onReadData(byte[] data) {
        // The hex rendering is built only while logging is on, so frames cost no conversion
        // otherwise.
        if (LogSwitch.getInstance().isEnabled()) {
            Logger2.getInstance().logAndUpload(new StringBuilder("SerialPortPipeline(").append(this.serialPortKey).append(',').append(hashCode()).append("").append(String2ByteArrayUtils.INSTANCE.bytes2Hex(data)).toString());
        }
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onReadData(data);
        }
    }

    @Override
    public void writeData(byte[] data) {
        // Outgoing bytes are logged before SerialPortManager is asked to send them.
        if (LogSwitch.getInstance().isEnabled()) {
            Logger2.getInstance().logAndUpload(new StringBuilder("SerialPortPipeline(").append(this.serialPortKey).append(',').append(hashCode()).append("").append(String2ByteArrayUtils.INSTANCE.bytes2Hex(data)).toString());
        }
        SerialPortManager.INSTANCE.sendPayload(this.serialPortKey, data);
    }
}
