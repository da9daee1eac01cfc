/*
 * Drives an H20 remote controller link. connect opens an RC port and an airlink RC port through
 * SerialPortManager, and unless mode is 2 it also starts an AtLinkChannel for RC2 and airlink-sky
 * traffic. sendData routes outgoing payloads by LinkType2. Incoming RC bytes pass through an
 * RCCmdDecoder2 to RcDataCallback, airlink RC bytes go to AirlinkRcReceiver, and AT channel lines
 * go to Rc2Receiver and AirlinkSkyReceiver. The RC listener drives the state field, and the
 * onRcConnected and onRcDisconnect callbacks are posted through CallbackDispatcher at most once
 * per connect/disconnect cycle.
 */
package com.galbedex.rcsdk.connection;


import com.galbedex.rcsdk.SDKManagerCallBack;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.internal.RCCmdDecoder2;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.transport.SerialPortKey;
import com.galbedex.rcsdk.transport.SerialPortManager;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class H20DeviceLink extends LinkDispatcher {
    // 1 skips driving the RC port, 2 skips the airlink port and the AT channel
    public final int mode;

    public SerialPortKey rcPort;
    public SerialPortKey airlinkPort;
    public final AtLinkChannel atLink;

    /**
     * Starts true, is cleared by connect, and is set again once the connected callback is posted.
     */
    public boolean ready;
    /**
     * Records that onRcConnected was posted; only after that does a disconnect post
     * onRcDisconnect.
     */
    public boolean connectedNotified;
    /**
     * Set at the end of connect and cleared by disconnect whether or not any port actually opened.
     * isConnect reports this flag.
     */
    public boolean connected;

    public ConnectState2 state;
    public SkyException lastError;

    public RCCmdDecoder2 decoder;

    public final CommListener rcListener;
    public final Rc2Receiver rc2Listener;
    public final AirlinkSkyReceiver airlinkSkyListener;
    public final AirlinkRcReceiver airlinkRcListener;

    public H20DeviceLink() {
        this(0);
    }

    public H20DeviceLink(int mode) {
        this.mode = mode;
        ready = true;
        state = ConnectState2.NONE;

        rcListener = new CommListener() {
            @Override
            public void onConnectSuccess() {
                // Each successful connect gets a fresh decoder, wired to RcDataCallback before any
                // data is decoded, so decoder state from an earlier session is not reused.
                decoder = new RCCmdDecoder2();
                RCCmdDecoder2 currentDecoder = decoder;

                if (currentDecoder != null) {
                    currentDecoder.setDataCallBack(new RcDataCallback());
                }

                // The state must be CONNECTED before tryNotifyConnected runs, because that method
                // returns early for any state other than CONNECTED or NONE.
                state = ConnectState2.CONNECTED;
                Logger2.getInstance().logDebug("遥控器连接成功");
                tryNotifyConnected();
            }

            @Override
            public void onConnectFail(SkyException error) {
                Logger2.getInstance().logError("遥控器连接失败：" + error);
                // The error and the CONNECTFAIL state are kept until the next connect clears them.
                // No connected callback is posted for this attempt.
                lastError = error;
                state = ConnectState2.CONNECTFAIL;
                onReadyCheck();
            }

            @Override
            public void onDisconnect() {
                Logger2.getInstance().logDebug("遥控器断开连接");
                tryNotifyDisconnected();
            }

            @Override
            public void onReadData(byte[] data) {
                if (data == null) {
                    return;
                }

                // Bytes that arrive before the first connect success find no decoder and are
                // dropped.
                RCCmdDecoder2 currentDecoder = decoder;

                if (currentDecoder != null) {
                    currentDecoder.sendDataToDecode(data);
                }
            }
        };

        atLink = new AtLinkChannel();
        rc2Listener = new Rc2Receiver();
        airlinkSkyListener = new AirlinkSkyReceiver();
        airlinkRcListener = new AirlinkRcReceiver();
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.H20;
    }

    @Override
    public void sendData(LinkType2 type, byte[] data) {
        // Writes to a port key that is null, before connect or after disconnect, are dropped
        // without any error. Mode 1 blocks only RC writes, while mode 2 blocks AIRLINK_RC, RC2 and
        // AIRLINK_SKY writes.
        int currentMode = mode;
        SerialPortKey key;

        switch (type) {
            case RC:
                key = rcPort;
                if (key == null || currentMode == 1) {
                    return;
                }

                SerialPortManager.INSTANCE.sendPayload(key, data);
                return;

            case AIRLINK_RC:
                key = airlinkPort;
                if (key == null || currentMode == 2) {
                    return;
                }

                SerialPortManager.INSTANCE.sendPayload(key, data);
                return;

            case RC2:
                if (currentMode != 2) {
                    // RC2 and AIRLINK_SKY do not go through SerialPortManager; they use the AT
                    // channel's primary and secondary ports.
                    atLink.writeToRcPort(data);
                }
                return;

            case AIRLINK_SKY:
                if (currentMode != 2) {
                    atLink.writeToAirlinkPort(data);
                }
                return;

            default:
                return;
        }
    }

    @Override
    public void connect() {
        // Resetting ready and connectedNotified allows exactly one connected notification in this
        // cycle.
        lastError = null;
        ready = false;
        connectedNotified = false;

        SerialPortManager manager = SerialPortManager.INSTANCE;
        DeviceConfig deviceConfig = DeviceConfig.INSTANCE;
        int currentMode = mode;

        rcPort = manager.createKey(deviceConfig.getRcPath(), deviceConfig.getRcBaudrate());
        // CONNECTING is set before any listener is attached, so a success reported during or after
        // addListener leaves the state at CONNECTED.
        state = ConnectState2.CONNECTING;
        airlinkPort = manager.createKey(deviceConfig.getAirlinkRcPath(), deviceConfig.getAirlinkRcBaudrate());

        SerialPortKey currentRcPort = rcPort;

        if (currentRcPort != null) {
            if (currentMode == 1) {
                // In mode 1 nothing listens to the RC port. Calling the success handler directly
                // still creates the decoder, sets CONNECTED and posts onRcConnected.
                rcListener.onConnectSuccess();
            } else {
                manager.addListener(currentRcPort, rcListener);
            }
        }

        SerialPortKey currentAirlinkPort = airlinkPort;

        if (currentAirlinkPort != null) {
            if (currentMode == 2) {
                airlinkRcListener.onConnectSuccess();
            } else {
                manager.addListener(currentAirlinkPort, airlinkRcListener);
            }
        }

        if (currentMode != 2) {
            // Listeners are installed before start3, so lines read right after the ports open are
            // forwarded.
            atLink.setListener(rc2Listener);
            atLink.setSecondaryListener(airlinkSkyListener);
            atLink.start3(null);
        }

        connected = true;
    }

    @Override
    public void disconnect() {
        SerialPortManager manager = SerialPortManager.INSTANCE;
        int currentMode = mode;
        SerialPortKey currentRcPort = rcPort;

        if (currentRcPort != null) {
            if (currentMode == 1) {
                // Mode 1 calls the disconnect handler directly, so onRcDisconnect is still posted
                // if the connected callback was sent.
                rcListener.onDisconnect();
            } else {
                manager.removeListener(currentRcPort, rcListener);
            }
        }

        // Clearing the keys makes later RC and AIRLINK_RC sends return early.
        rcPort = null;
        SerialPortKey currentAirlinkPort = airlinkPort;

        if (currentAirlinkPort != null) {
            if (currentMode == 2) {
                airlinkRcListener.onDisconnect();
            } else {
                manager.removeListener(currentAirlinkPort, airlinkRcListener);
            }
        }

        airlinkPort = null;
        if (currentMode != 2) {
            atLink.stop();
        }

        connected = false;
    }

    public final void onReadyCheck() {
    }

    public final void tryNotifyConnected() {
        // The list holds the state unless it is NONE, so the check passes for both CONNECTED and
        // NONE. Example: after connect sets ready to false, an RC success gives [CONNECTED], posts
        // onRcConnected and sets ready back to true. A second success before the next connect
        // finds ready true and posts nothing, and a CONNECTFAIL state returns at once.
        List<ConnectState2> list = new ArrayList<>();
        ConnectState2 currentState = state;

        if (currentState != ConnectState2.NONE) {
            list.add(currentState);
        }

        for (ConnectState2 entry : list) {
            if (entry != ConnectState2.CONNECTED) {
                return;
            }
        }

        if (!ready) {
            connectedNotified = true;
            CallbackDispatcher.INSTANCE.post(() -> notifyRcConnected(this));
            ready = true;
        }
    }

    public final void tryNotifyDisconnected() {
        // Clearing the flag means repeated disconnect reports post only one onRcDisconnect.
        if (connectedNotified) {
            CallbackDispatcher.INSTANCE.post(() -> notifyRcDisconnected(this));
            connectedNotified = false;
        }
    }

    public static final void notifyRcConnected(H20DeviceLink link) {
        // Runs on CallbackDispatcher, and a null SDK callback skips the notification.
        SDKManagerCallBack callback = link.getCallBack();
        if (callback != null) {
            callback.onRcConnected();
        }
    }

    public static final void notifyRcDisconnected(H20DeviceLink link) {
        SDKManagerCallBack callback = link.getCallBack();
        if (callback != null) {
            callback.onRcDisconnect();
        }
    }

    @Override
    public boolean isConnect() {
        return connected;
    }
}
