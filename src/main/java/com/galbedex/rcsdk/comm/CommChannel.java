package com.galbedex.rcsdk.comm;

import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.ConnectStateListener;

/**
 * One physical channel (serial port, socket, USB serial, UDP): subclasses open it with connect,
 * write with sendData and report through the callOn methods to the listener that CommManager set.
 */
public abstract class CommChannel {

    /**
     * volatile so a listener set on one thread is seen by the thread that reads the channel.
     */
    private volatile ConnectStateListener listener;

    /**
     * null detaches: events after that go nowhere.
     */
    public void setListener2(ConnectStateListener listener) {
        this.listener = listener;
    }

    public abstract String getName();

    public abstract boolean isConnect();

    public abstract void connect(String[] args);

    public abstract void disconnect();

    public abstract void sendData(String[] args, byte[] data);

    protected void callOnConnectSuccess() {
        // Read once into a local so a listener set to null between the check and the call cannot
        // throw.
        ConnectStateListener l = this.listener;
        if (l != null) {
            l.onConnectSuccess();
        }
    }

    protected void callOnConnectFail(SkyException e) {
        ConnectStateListener l = this.listener;
        if (l != null) {
            l.onConnectFail(e);
        }
    }

    protected void callOnDisconnect() {
        ConnectStateListener l = this.listener;
        if (l != null) {
            l.onDisconnect();
        }
    }

    /** address is where the data came from (host and port, or the sub-channel), or null. */
    protected void callOnReadData(String[] address, byte[] data) {
        // Same single read as above; events arriving with no listener are dropped.
        ConnectStateListener l = this.listener;
        if (l != null) {
            l.onData(address, data);
        }
    }
}
