/*
 * Runs the H16 link. connect registers listeners on two local sockets, or fakes a connection when
 * linkType is 1, and unless linkType is 2 it also starts an AirLinkModule. RC socket bytes are
 * parsed by RCCmdDecoder2 and delivered as RC, data socket bytes pass unparsed as RC2, and
 * AirLinkModule replies arrive as AIRLINK_RC or AIRLINK_SKY. Each is fanned out to every client
 * and channel in DeviceRegistry whose link lists that type. sendData goes the other way, writing
 * RC payloads to the RC socket and handing both airlink types to AirLinkModule.handleCommand.
 */
package com.galbedex.rcsdk.connection;

import android.content.Context;

import com.galbedex.rcsdk.SDKManagerCallBack;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.internal.RCCmdDecoder2;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;
import com.galbedex.rcsdk.transport.LocalSocketKey;
import com.galbedex.rcsdk.transport.LocalSocketManager;
import com.galbedex.rcsdk.util.Logger2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.Nullable;

/**
 * H16图传数据加工
 */
public final class H16Transport extends LinkDispatcher {
    /**
     * Created by connect only when linkType is not 2; while null, sendData drops airlink payloads.
     */
    @Nullable
    public AirLinkModule module;

    public final Context context;
    /**
     * 1 skips both sockets and simulates the connection, 2 skips AirLinkModule, and any other
     * value uses both.
     */
    public final int linkType;

    /**
     * Carries RC traffic both ways: incoming bytes go through connectListener's decoder, outgoing
     * ones come from sendData.
     */
    public final LocalSocketKey rcChannel;
    /**
     * Only read from here; its bytes go straight to rc2Listener and sendData never writes to it.
     */
    public final LocalSocketKey dataChannel;

    /**
     * Replaced by a fresh decoder on each connect success, so no parser state carries over between
     * sessions; null before the first success.
     */
    public RCCmdDecoder2 decoder;

    public boolean connected;

    public final CommListener connectListener;

    public final Rc2Listener rc2Listener;
    public final AirlinkRcListener rcListener;
    public final AirlinkSkyListener skyListener;

    public H16Transport(Context context, int linkType) {
        this.context = context;
        this.linkType = linkType;

        LocalSocketManager manager = LocalSocketManager.INSTANCE;

        rcChannel = manager.createKey(DeviceConfig.INSTANCE.getPrimaryKey(),
                DeviceConfig.INSTANCE.getPrimarySubKey());
        dataChannel = manager.createKey(DeviceConfig.INSTANCE.getSecondaryKey(), "");

        connectListener = new CommListener() {
            @Override public void onConnectSuccess() {
                connected = true;
                decoder = new RCCmdDecoder2();
                decoder.setDataCallBack(new DecoderCallback());
                SDKManagerCallBack sdkCallBack = getCallBack();
                if (sdkCallBack != null){
                    sdkCallBack.onRcConnected();
                }
            }
            @Override public void onConnectFail(SkyException e) {
                connected = false;
            }
            @Override public void onDisconnect() {
                connected = false;
                SDKManagerCallBack sdkCallBack = getCallBack();
                if (sdkCallBack != null){
                    sdkCallBack.onRcDisconnect();
                }
            }
            @Override public void onReadData(@Nullable byte[] data) {
                if (data == null) return;
                // Data arriving before the first connect success is dropped because no decoder
                // exists yet.
                if (decoder != null) decoder.sendDataToDecode(data);
            }
        };

        this.rc2Listener = new Rc2Listener();
        this.rcListener = new AirlinkRcListener();
        this.skyListener = new AirlinkSkyListener();
    }

    /**
     * Default-argument constructor: if bit 2 of mask is set, linkType becomes 0. Example: mask 2
     * with linkType 1 gives 0, which uses both sockets and the module.
     */
    public H16Transport(Context context, int linkType, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? 0 : linkType);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.H16;
    }

    @Override
    public void sendData(LinkType2 type, byte[] payload) {
        switch (type) {
            case RC:
                // With linkType 1 no socket listener is registered, so RC output is discarded.
                if (linkType != 1) LocalSocketManager.INSTANCE.sendPayload(rcChannel, payload);
                break;
            case AIRLINK_RC:
                // Both airlink types reach the same handleCommand; which listener carries the
                // reply depends on the command, not on this type.
                if (linkType != 2 && module != null) module.handleCommand(payload);
                break;
            case AIRLINK_SKY:
                if (linkType != 2 && module != null) module.handleCommand(payload);
                break;
            default:
        }
    }

    @Override
    public void connect() {
        // linkType 为 1 时直接模拟连接成功
        if (linkType == 1) {
            // Calling the listeners directly sets connected, creates a decoder and fires
            // onRcConnected without any socket traffic.
            connectListener.onConnectSuccess();
            rc2Listener.onConnectSuccess();
        } else {
            LocalSocketManager manager = LocalSocketManager.INSTANCE;
            manager.addListener(rcChannel, connectListener);
            manager.addListener(dataChannel, rc2Listener);
        }

        if (linkType != 2) {
            // linkType 非 2 时启用图传模块
            try {
                module = new AirLinkModule();
                // Primary listener gets link, signal and pairing events; secondary gets UART
                // baudrate replies.
                module.setListener(rcListener);
                module.setSecondaryListener(skyListener);
                module.start3(context);
            } catch (Exception e) {
                // A failure here is only logged; the socket listeners registered above stay
                // active.
                Logger2.getInstance().logError("连接H16图传模块失败:"+e);
            }
        }
    }

    @Override
    public void disconnect() {
        // Mirrors connect: linkType 1 fakes the disconnect callbacks, otherwise the listeners are
        // only unregistered and connected is not reset here.
        if (linkType == 1) {
            connectListener.onDisconnect();
            rc2Listener.onDisconnect();
        } else {
            LocalSocketManager manager = LocalSocketManager.INSTANCE;
            manager.removeListener(rcChannel, connectListener);
            manager.removeListener(dataChannel, rc2Listener);
        }

        if (linkType != 2) {
            try {
                if (module != null) module.stop();
            } catch (Exception e) {
                Logger2.getInstance().logError("断开H16图传模块失败:"+e);
            }
        }
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    /**
     * Receives frames parsed from the RC socket and passes each, with the decoder's length, to
     * every registered link that lists RC; a link listing RC more than once gets the frame once
     * per entry.
     */
    private static final class DecoderCallback implements RCCmdDecoder2.DataCallBack {
        @Override
        public void onRCCmdData(@Nullable byte[] payload, int length) {
            if (payload != null) {
                DeviceRegistry registry = DeviceRegistry.INSTANCE;
                if (registry.getClients() != null) {
                    for (ClientEndpoint client : registry.getClients()) {
                        SkyLink link = client.getKeyCall();
                        for (LinkType2 supportedType : link.getSupportedTypes()) {
                            if (supportedType == LinkType2.RC) {
                                link.onReceive(supportedType, payload, length);
                            }
                        }
                    }
                }

                for (ChannelEndpoint channel : registry.getChannels()) {
                    for (LinkType2 supportedType : channel.getKeyCall().getSupportedTypes()) {
                        if (supportedType == LinkType2.RC) {
                            channel.getKeyCall().onReceive(supportedType, payload, length);
                        }
                    }
                }
            }
        }

        /**
         * Raw RX data from the decoder is not forwarded.
         */
        @Override
        public void onRCRXData(byte[] bytes, int length) {
        }
    }

    /**
     * Only onReadData acts: data socket bytes go out unparsed as RC2 with the full array length.
     */
    public static final class Rc2Listener implements CommListener {
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectFail(SkyException e) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onReadData(@Nullable byte[] data) {
            if (data == null) return;
            DeviceRegistry registry = DeviceRegistry.INSTANCE;
            if (registry.getClients() != null) {
                for (ClientEndpoint client : registry.getClients()) {
                    SkyLink link = client.getKeyCall();
                    for (LinkType2 supportedType : link.getSupportedTypes()) {
                        if (supportedType == LinkType2.RC2) {
                            link.onReceive(supportedType, data, data.length);
                        }
                    }
                }
            }

            for (ChannelEndpoint channel : registry.getChannels()) {
                for (LinkType2 supportedType : channel.getKeyCall().getSupportedTypes()) {
                    if (supportedType == LinkType2.RC2) {
                        channel.getKeyCall().onReceive(supportedType, data, data.length);
                    }
                }
            }
        }
    }

    /**
     * Fed through AirLinkModule's primary listener, so link, signal and pairing replies go out as
     * AIRLINK_RC.
     */
    public static final class AirlinkRcListener implements CommListener {
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectFail(SkyException e) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onReadData(@Nullable byte[] data) {
            if (data == null) return;
            DeviceRegistry registry = DeviceRegistry.INSTANCE;
            if (registry.getClients() != null) {
                for (ClientEndpoint client : registry.getClients()) {
                    SkyLink link = client.getKeyCall();
                    for (LinkType2 supportedType : link.getSupportedTypes()) {
                        if (supportedType == LinkType2.AIRLINK_RC) {
                            link.onReceive(supportedType, data, data.length);
                        }
                    }
                }
            }
            for (ChannelEndpoint channel : registry.getChannels()) {
                for (LinkType2 supportedType : channel.getKeyCall().getSupportedTypes()) {
                    if (supportedType == LinkType2.AIRLINK_RC) {
                        channel.getKeyCall().onReceive(supportedType, data, data.length);
                    }
                }
            }
        }
    }

    /**
     * Fed through AirLinkModule's secondary listener, so baudrate replies go out as AIRLINK_SKY.
     */
    public static final class AirlinkSkyListener implements CommListener {
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectFail(SkyException e) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onReadData(@Nullable byte[] data) {
            if (data == null) return;
            DeviceRegistry registry = DeviceRegistry.INSTANCE;
            if (registry.getClients() != null) {
                for (ClientEndpoint client : registry.getClients()) {
                    SkyLink link = client.getKeyCall();
                    for (LinkType2 supportedType : link.getSupportedTypes()) {
                        if (supportedType == LinkType2.AIRLINK_SKY) {
                            link.onReceive(supportedType, data, data.length);
                        }
                    }
                }
            }
            for (ChannelEndpoint channel : registry.getChannels()) {
                for (LinkType2 supportedType : channel.getKeyCall().getSupportedTypes()) {
                    if (supportedType == LinkType2.AIRLINK_SKY) {
                        channel.getKeyCall().onReceive(supportedType, data, data.length);
                    }
                }
            }
        }
    }
}
