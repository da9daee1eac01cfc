/*
 * Connects to the H12 controller over one serial port and reports that connection to the SDK
 * callback. connect() builds the port key from DeviceConfig and registers the inner RcListener.
 * The port then drives the state through that listener, which creates a command decoder on success
 * and feeds every later read into it, with decoded frames going to H12DataForwarder. The active
 * and callbackSent flags pair the posted connected and disconnected callbacks, so each fires at
 * most once per connect().
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.SDKManagerCallBack;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.internal.RCCmdDecoder2;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.transport.SerialPortKey;
import com.galbedex.rcsdk.transport.SerialPortManager;
import com.galbedex.rcsdk.util.Logger2;

import java.util.ArrayList;

public final class H12Connection extends LinkDispatcher {
    /**
     * Starts true, so tryNotifyConnected posts nothing before connect(); connect() clears it to
     * arm a single connected callback.
     */
    public boolean active = true;
    /**
     * Set only when a connected callback has been posted; tryNotifyDisconnected needs it before
     * posting its counterpart.
     */
    public boolean callbackSent;
    /**
     * Stays null until the port reports success, so onReadData drops any bytes that arrive
     * earlier.
     */
    public RCCmdDecoder2 cmdDecoder;
    public boolean connected;
    public SkyException lastError;
    public SerialPortKey rcChannel;
    public ConnectState2 rcState = ConnectState2.NONE;
    public final RcListener rcListener = new RcListener();

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.H12;
    }

    @Override
    public void sendData(LinkType2 type, byte[] data) {
        // Only RC traffic is sent on this device. Other link types are dropped silently, and so
        // are writes made while rcChannel is null, before connect() or after disconnect().
        switch (type) {
            case RC:
                SerialPortKey serialPortKey = this.rcChannel;
                if (serialPortKey == null) {
                    return;
                }
                SerialPortManager.INSTANCE.sendPayload(serialPortKey, data);
                return;
            default:
                return;
        }
    }

    @Override
    public void connect() {
        this.lastError = null;
        this.active = false;
        this.callbackSent = false;
        // A new key is built on every connect() from the configured H12 path and baud rate.
        this.rcChannel = SerialPortManager.INSTANCE.createKey(DeviceConfig.INSTANCE.getH12SerialPath(), DeviceConfig.INSTANCE.getH12SerialBaudrate());
        // Setting CONNECTING before the listener is added makes tryNotifyConnected hold back until
        // the port itself reports success.
        this.rcState = ConnectState2.CONNECTING;
        SerialPortKey serialPortKey = this.rcChannel;
        if (serialPortKey != null) {
            SerialPortManager.INSTANCE.addListener(serialPortKey, this.rcListener);
        }
        // This only records that connect() ran: it turns true even when the key is null and no
        // listener was added, and then rcState stays CONNECTING for good.
        this.connected = true;
    }

    @Override
    public void disconnect() {
        // Removing the listener stops further state and data callbacks. rcState and the decoder
        // are left as they were, and no disconnected callback is posted from here.
        SerialPortKey serialPortKey = this.rcChannel;
        if (serialPortKey != null) {
            SerialPortManager.INSTANCE.removeListener(serialPortKey, this.rcListener);
        }
        this.rcChannel = null;
        this.connected = false;
    }

    public final void onReset() {
    }

    @Override
    public boolean isConnect() {
        return this.connected;
    }

    public final void setLastError(SkyException error) {
        this.lastError = error;
    }

    public final void setRcState(ConnectState2 state) {
        this.rcState = state;
    }

    public final void tryNotifyConnected() {
        ConnectState2 connectState2 = ConnectState2.NONE;
        ArrayList statusList = new ArrayList();
        // Collects each state that has left NONE, so with this single link the list holds at most
        // rcState. An empty list passes the loop below, which means a NONE state does not block
        // the callback.
        if (this.rcState != connectState2) {
            statusList.add(this.rcState);
        }
        Iterable state = statusList;
        for (Object o : state) {
            ConnectState2 it = (ConnectState2) o;
            if (it != ConnectState2.CONNECTED) {
                return;
            }
        }
        // Posts once per connect(). For example, connect() clears active, the first success posts
        // and sets it, and a repeated success finds it true and posts nothing.
        if (!this.active) {
            this.callbackSent = true;
            CallbackDispatcher.INSTANCE.post(() -> notifyRcConnected(this));
            this.active = true;
        }
    }

    public final void tryNotifyDisconnected() {
        // Only a loss that follows a posted connected callback is reported, and clearing the flag
        // keeps it to one report.
        if (this.callbackSent) {
            CallbackDispatcher.INSTANCE.post(() -> notifyRcDisconnected(this));
            this.callbackSent = false;
        }
    }

    public static final void notifyRcConnected(H12Connection connection) {
        SDKManagerCallBack back = connection.getCallBack();
        if (back != null) {
            back.onRcConnected();
        }
    }

    public static final void notifyRcDisconnected(H12Connection connection) {
        SDKManagerCallBack back = connection.getCallBack();
        if (back != null) {
            back.onRcDisconnect();
        }
    }

    public final class RcListener implements CommListener {

        @Override
        public void onConnectFail(SkyException exception) {
            Logger2.getInstance().logError("遥控器连接失败：" + exception);
            // Recording CONNECTFAIL keeps tryNotifyConnected from posting until a later success
            // sets CONNECTED again.
            H12Connection.this.setLastError(exception);
            H12Connection.this.setRcState(ConnectState2.CONNECTFAIL);
            H12Connection.this.onReset();
        }

        @Override
        public void onDisconnect() {
            Logger2.getInstance().logDebug("遥控器断开连接");
            // A lost port only posts the disconnected callback; rcState and connected are not
            // changed here.
            H12Connection.this.tryNotifyDisconnected();
        }

        @Override
        public void onConnectSuccess() {
            // A new decoder replaces any earlier one on each success. It is wired to
            // H12DataForwarder before the state becomes CONNECTED, so frames decoded from then on
            // are forwarded.
            H12Connection.this.cmdDecoder = new RCCmdDecoder2();
            RCCmdDecoder2 decoder = H12Connection.this.cmdDecoder;
            if (decoder != null) {
                decoder.setDataCallBack(new H12DataForwarder());
            }
            H12Connection.this.setRcState(ConnectState2.CONNECTED);
            Logger2.getInstance().logDebug("遥控器连接成功");
            H12Connection.this.tryNotifyConnected();
        }

        @Override
        public void onReadData(final byte[] data) {
            if (data == null) {
                return;
            }
            H12Connection h12Connection = H12Connection.this;
            RCCmdDecoder2 decoder = h12Connection.cmdDecoder;
            if (decoder != null) {
                decoder.sendDataToDecode(data);
            }
        }
    }
}
