/*
 * Runs the remote controller's serial link and AirLink session and routes outgoing data by link
 * type. connect opens the serial key and, unless connectMode is 2, starts AirLink. Serial bytes
 * pass through connectListener into an RCCmdDecoder2 whose DecoderCallback fans decoded frames
 * out, while AirLink bytes go to AirlinkDataListener. The state, idle and callbackPending fields
 * pair each connect with at most one onRcConnected and one matching onRcDisconnect, posted through
 * CallbackDispatcher.
 */
package com.galbedex.rcsdk.connection;

import android.content.Context;

import com.galbedex.rcsdk.SDKManagerCallBack;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.GpioCommand;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.internal.RCCmdDecoder2;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.transport.SerialPortKey;
import com.galbedex.rcsdk.transport.SerialPortManager;
import com.galbedex.rcsdk.util.Logger2;

import java.util.ArrayList;

/**
 * 管理遥控器串口、AirLink 两种控制链路的连接、收发和状态回调。
 */
public final class RcConnector extends LinkDispatcher {

    public final Context context;
    /**
     * Mode 1 drives the serial side without a port listener and sends nothing over serial. Mode 2
     * skips AirLink entirely, and other values use both links.
     */
    public final int connectMode;
    public final boolean useSecondaryKey;
    public final DeviceType deviceType;

    public SerialPortKey channel;
    public AirLinkStatus airlinkSession;
    public RCCmdDecoder2 decoder;

    /**
     * Set true by connect and false by disconnect, independent of the serial state or the AirLink
     * result.
     */
    public boolean connected;
    public ConnectState2 state;
    public SkyException lastError;
    /**
     * False from connect until the first onRcConnected is posted, so that notice goes out once per
     * connect.
     */
    public boolean idle = true;
    /**
     * True while an onRcConnected has been posted without a matching onRcDisconnect.
     */
    public boolean callbackPending;

    public RcConnector(Context context, int connectMode, boolean useSecondaryKey, DeviceType deviceType) {
        this.context = context;
        this.connectMode = connectMode;
        this.useSecondaryKey = useSecondaryKey;
        this.deviceType = deviceType;
        this.state = ConnectState2.NONE;
    }

    @Override
    public DeviceType getDeviceType() {
        return deviceType == null ? DeviceType.G12 : deviceType;
    }

    @Override
    public void sendData(LinkType2 type, byte[] data) {
        // Each branch drops data silently when its link is missing or disabled by connectMode, and
        // Android data is handled locally through GpioCommand.
        switch (type) {
            case RC:
                SerialPortKey key = channel;
                if (key == null || connectMode == 1) return;
                SerialPortManager.INSTANCE.sendPayload(key, data);
                break;
            case AIRLINK_RC:
                if (connectMode == 2 || airlinkSession == null) return;
                airlinkSession.send(data);
                break;
            case Android:
                GpioCommand.INSTANCE.handleCommand(data, this);
                break;
            default:
                break;
        }
    }



    @Override
    public void connect() {
        lastError = null;
        idle = false;
        callbackPending = false;
        String devName = useSecondaryKey
                ? DeviceConfig.INSTANCE.getSecondaryDevName()
                : DeviceConfig.INSTANCE.getPrimaryDevName();
        boolean g30 = deviceType == DeviceType.G30;
        boolean griffin = deviceType == DeviceType.TC3;
        // G30 and TC3 devices read from the G30 source; all others use the default source.
        int source = (g30 || griffin)
                ? DeviceConfig.INSTANCE.getG30Source()
                : DeviceConfig.INSTANCE.getDefaultSource();

        channel = SerialPortManager.INSTANCE.createKey(devName, source);
        state = ConnectState2.CONNECTING;
        SerialPortKey usbChannel = channel;
        if (usbChannel != null) {
            // In mode 1 no listener is registered and the serial side is marked connected at once,
            // which creates the decoder and may post onRcConnected.
            if (connectMode == 1) {
                connectListener.onConnectSuccess();
            } else {
                SerialPortManager.INSTANCE.addListener(usbChannel, connectListener);
            }
        }
        connected = true;
        if (connectMode != 2) {
            // An exception while creating or starting the AirLink session is logged and swallowed,
            // leaving the serial setup in place.
            try {
                airlinkSession = new AirLinkStatus(context);
                airlinkSession.setListener(airlinkListener);
                if (airlinkSession != null) {
                    airlinkSession.start();
                }
            } catch (Exception e) {
                Logger2.getInstance().logError("连接G12图传模块失败:" + e);
            }
        }
    }

    @Override
    public void disconnect() {
        SerialPortKey usbChannel = channel;
        if (usbChannel != null) {
            // Only in mode 1 does disconnect itself run onDisconnect and so may post
            // onRcDisconnect; otherwise it just unregisters the listener.
            if (connectMode == 1) {
                connectListener.onDisconnect();
            } else {
                SerialPortManager.INSTANCE.removeListener(usbChannel, connectListener);
            }
        }

        channel = null;
        connected = false;

        if (connectMode != 2 && airlinkSession != null) {
            airlinkSession.stop();
        }
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    public final AirLinkStatus getAirlinkSession() {
        return airlinkSession;
    }



    public final void resetState() {
    }

    public final void checkStatesConnected() {
        ArrayList<ConnectState2> states = new ArrayList<>();
        ConnectState2 state = this.state;
        // A NONE state is left out, so the list is empty and the check passes; any other state
        // except CONNECTED returns early.
        if (state != ConnectState2.NONE) states.add(state);
        for (ConnectState2 s : states) {
            if (s != ConnectState2.CONNECTED) {
                return;
            }
        }
        // For example, after connect the first onConnectSuccess posts onRcConnected and sets idle,
        // and a repeat success posts nothing until connect runs again.
        if (!idle) {
            callbackPending = true;
            CallbackDispatcher.INSTANCE.post(() -> {
                SDKManagerCallBack back = getCallBack();
                if (back != null) {
                    back.onRcConnected();
                }
            });
            idle = true;
        }
    }

    public final void notifyDisconnected() {
        // Posts onRcDisconnect only after an onRcConnected, then clears the flag so repeated
        // disconnects report once.
        if (callbackPending) {
            CallbackDispatcher.INSTANCE.post(() -> {
                SDKManagerCallBack back = getCallBack();
                if (back != null) {
                    back.onRcDisconnect();
                }
            });
            callbackPending = false;
        }
    }

    public final CommListener connectListener = new CommListener() {
        @Override
        public void onReadData(byte[] data) {
            if (data == null) return;
            Logger2.getInstance().logDebug("遥控器串口数据:" + String2ByteArrayUtils.INSTANCE.bytes2Hex(data));
            // Bytes arriving before onConnectSuccess has created the decoder are logged and
            // discarded.
            RCCmdDecoder2 d = decoder;
            if (d != null) {
                d.sendDataToDecode(data);
            }
        }

        @Override
        public void onConnectSuccess() {
            // Each success installs a fresh decoder wired to DecoderCallback before the state
            // flips to CONNECTED.
            decoder = new RCCmdDecoder2();
            RCCmdDecoder2 d = decoder;
            if (d != null) {
                d.setDataCallBack(new DecoderCallback());
            }
            state = ConnectState2.CONNECTED;
            Logger2.getInstance().logDebug("遥控器连接成功");
            checkStatesConnected();
        }

        @Override
        public void onConnectFail(SkyException e) {
            Logger2.getInstance().logError("遥控器连接失败：" + e);
            // The error is kept in lastError, which connect clears, and no failure callback is
            // posted to the SDK listener.
            lastError = e;
            state = ConnectState2.CONNECTFAIL;
            resetState();
        }

        @Override
        public void onDisconnect() {
            Logger2.getInstance().logDebug("遥控器断开连接");
            notifyDisconnected();
        }
    };

    public final AirlinkDataListener airlinkListener = new AirlinkDataListener();

}
