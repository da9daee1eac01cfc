/*
 * Serial port callbacks for ConnectionManager. connect builds the session on the manager's
 * serialConnection, and each received chunk goes to the delegate from position 0 with the reported
 * size.
 */
package app.rtk;

import com.galbedex.fpvlibrary.serial.SerialPortConnection;

import java.util.Objects;

import adapter.DeviceController;

public final class SerialDelegate implements SerialPortConnection.Delegate {
    @Override
    public void connect() {
        // Throws if deviceType is null, so onDataConnect is not reached.
        owner.session = new DeviceController(owner.serialConnection, Objects.requireNonNull(owner.deviceType));
        if (owner.delegate != null) {
            owner.delegate.onDataConnect();
        }
    }

    @Override
    public void received(byte[] videoData, int dataSize) {
        if (owner.delegate != null) {
            owner.delegate.onDataReceived(videoData, 0, dataSize);
        }
    }
    public final ConnectionManager owner;
    public SerialDelegate(ConnectionManager owner){
        this.owner = owner;
    }
}
