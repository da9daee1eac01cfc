/*
 * Socket counterpart of SerialDelegate. connect builds the session on the manager's
 * socketConnection and notifies the delegate; received data is forwarded from position 0 with the
 * reported size.
 */
package app.rtk;

import com.galbedex.fpvlibrary.socket.SocketConnection;

import java.util.Objects;

import adapter.DeviceController;

public final class SocketDelegate implements SocketConnection.Delegate{
    @Override
    public void connect() {
        // requireNonNull stops a session being built without a device type.
        owner.session = new DeviceController(owner.socketConnection, Objects.requireNonNull(owner.deviceType));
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
    public SocketDelegate(ConnectionManager owner){
        this.owner = owner;
    }
}
