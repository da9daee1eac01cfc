/*
 * Drives three links for one H30 device: the RC serial port, the AIRLINK_RC serial port and the
 * AIRLINK_SKY air link, plus a ModemChannel that carries RC2 and AIRLINK_SKY2 traffic. connect()
 * creates each key and marks every state CONNECTING, then registers the link's listener or,
 * depending on mode, calls its onConnectSuccess directly. Each success updates its state and runs
 * Support.checkAllConnected, which posts onRcConnected once every tracked state is CONNECTED; any
 * link disconnect runs Support.stopAll, which posts onRcDisconnect once. RC bytes go to an
 * RCCmdDecoder2, while AIRLINK_RC and AIRLINK_SKY bytes are fanned out to DeviceRegistry
 * endpoints.
 */
package com.galbedex.rcsdk.connection;


import com.galbedex.rcsdk.SDKManagerCallBack;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.internal.RCCmdDecoder2;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;
import com.galbedex.rcsdk.transport.AirLinkConnection;
import com.galbedex.rcsdk.transport.AirLinkManager;
import com.galbedex.rcsdk.transport.SerialPortKey;
import com.galbedex.rcsdk.transport.SerialPortManager;
import com.galbedex.rcsdk.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

public final class H30Device extends LinkDispatcher {
    /**
     * True between posting onRcConnected and posting onRcDisconnect; stopAll clears it, so a drop
     * of any link posts only one disconnect callback.
     */
    private boolean allConnected;
    /**
     * Each link state starts as NONE, is set to CONNECTING by connect(), then moves to CONNECTED
     * or CONNECTFAIL through its listener; NONE states are left out of the all-connected check.
     */
    private ConnectState2 rcState;
    private ConnectState2 airlinkRcState;
    private ConnectState2 airlinkSkyState;
    /**
     * Keys are null before connect() and after disconnect(); sendData drops data for a link whose
     * key is null.
     */
    private SerialPortKey rcLink;
    private SerialPortKey airlinkRcLink;
    private AirLinkConnection airlinkSkyLink;
    /**
     * Set by connect() and cleared by disconnect(), whatever the links' outcome.
     */
    private boolean connected;
    /**
     * Guards the connected callback: true from construction so nothing is posted before connect(),
     * reset to false by connect(), and set back to true once onRcConnected is posted, so it fires
     * at most once per connect().
     */
    private boolean started;
    /**
     * Only the values 1 and 2 are tested; any other value behaves like 0.
     */
    private final int mode;
    /**
     * Last link failure reported by any listener; connect() clears it.
     */
    private SkyException connectError;
    /**
     * Null until the first RC connect success, so RC bytes arriving before that are discarded.
     */
    private RCCmdDecoder2 cmdDecoder;
    private final CommListener rcListener;
    private final CommListener airlinkRcListener;
    private final CommListener airlinkSkyListener;
    /**
     * Carries RC2 and AIRLINK_SKY2; it is neither started nor stopped when mode is 2.
     */
    private final ModemChannel dataRouter;
    private final RC2Listener rc2Listener;
    private final AirlinkSky2Listener airlinkSky2Listener;

    // mode: 0=打开全部链路, 1=跳过RC串口, 2=仅打开RC串口(跳过AIRLINK_RC/AIRLINK_SKY及RC2/AIRLINK_SKY2)
    public H30Device(int mode) {
        this.mode = mode;
        started = true;
        ConnectState2 connectState2 = ConnectState2.NONE;
        rcState = connectState2;
        // Unlike the two air link listeners, the RC listener does not forward bytes to endpoints;
        // it feeds them to the command decoder.
        rcListener = new CommListener() {
            @Override
            public void onConnectFail(SkyException skyException) {
                Logger2.getInstance().logError("遥控器连接失败：" + skyException);
                Support.setConnectError(H30Device.this, skyException);
                // CONNECTFAIL keeps checkAllConnected from passing until the next connect() resets
                // the state.
                H30Device.this.rcState = ConnectState2.CONNECTFAIL;
                Support.callOnIdle(H30Device.this);
            }

            @Override
            public void onConnectSuccess() {
                // Each success builds a new decoder and attaches a new RcDataCallback, replacing
                // the previous pair.
                H30Device.this.cmdDecoder = new RCCmdDecoder2();

                RCCmdDecoder2 cmdDecoder = H30Device.this.cmdDecoder;
                if (cmdDecoder != null) {
                    cmdDecoder.setDataCallBack(new RcDataCallback());
                }

                H30Device.this.rcState = ConnectState2.CONNECTED;
                Logger2.getInstance().logDebug("遥控器连接成功");
                // Runs after the state is set so this link counts as CONNECTED in the check.
                Support.checkAllConnected(H30Device.this);
            }

            @Override
            public void onDisconnect() {
                Logger2.getInstance().logDebug("遥控器断开连接");
                // Posts the device-wide disconnect callback even though only this link dropped;
                // rcState itself is left unchanged.
                Support.stopAll(H30Device.this);
            }

            @Override
            public void onReadData(byte[] buffer) {
                if (buffer == null) return;

                RCCmdDecoder2 cmdDecoder = H30Device.this.cmdDecoder;
                if (cmdDecoder != null) {
                    cmdDecoder.sendDataToDecode(buffer);
                }
            }
        };
        airlinkRcState = connectState2;
        // AIRLINK_RC listener: besides updating its state, it forwards every non-null buffer to
        // each client and channel endpoint that lists AIRLINK_RC.
        airlinkRcListener = new CommListener() {
            @Override
            public void onConnectFail(SkyException skyException) {
                Support.setConnectError(H30Device.this, skyException);
                H30Device.this.airlinkRcState = ConnectState2.CONNECTFAIL;
                Support.callOnIdle(H30Device.this);
            }

            @Override
            public void onConnectSuccess() {
                H30Device.this.airlinkRcState = ConnectState2.CONNECTED;
                Logger2.getInstance().logDebug("遥控器传输模块连接成功");
                Support.checkAllConnected(H30Device.this);
            }

            @Override
            public void onDisconnect() {
                Logger2.getInstance().logDebug("遥控器传输模块断开");
                Support.stopAll(H30Device.this);
            }

            @Override
            public void onReadData(byte[] buffer) {
                Iterator<ClientEndpoint> clientIterator;
                Iterator<ChannelEndpoint> channelIterator;
                if (buffer == null) return;

                // Clients are served before channels; a null list from the registry is skipped,
                // and a link listing AIRLINK_RC twice receives the buffer twice.
                Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
                if (clients != null) {
                    Iterator<ClientEndpoint> iterator = clients.iterator();
                    while (iterator.hasNext()) {
                        ClientEndpoint client = iterator.next();
                        SkyLink linkClient = client.getKeyCall();
                        LinkType2[] supported = linkClient.getSupportedTypes();
                        int length = supported.length;

                        clientIterator = iterator;
                        int i = 0;
                        while (i < length) {
                            LinkType2 linkType2 = supported[i];
                            if (linkType2 == LinkType2.AIRLINK_RC) {
                                linkClient.onReceive(linkType2, buffer, buffer.length);
                            }
                            i++;
                        }
                        iterator = clientIterator;
                    }
                }

                Iterable<ChannelEndpoint> channels = DeviceRegistry.INSTANCE.getChannels();
                if (channels != null) {
                    Iterator<ChannelEndpoint> iterator2 = channels.iterator();
                    while (iterator2.hasNext()) {
                        ChannelEndpoint channel = iterator2.next();
                        SkyLink linkChannel = channel.getKeyCall();
                        LinkType2[] supported2 = linkChannel.getSupportedTypes();
                        int length2 = supported2.length;

                        channelIterator = iterator2;
                        int i2 = 0;
                        while (i2 < length2) {
                            LinkType2 channelType = supported2[i2];
                            if (channelType == LinkType2.AIRLINK_RC) {
                                channel.getKeyCall().onReceive(channelType, buffer, buffer.length);
                            }
                            i2++;
                        }
                        iterator2 = channelIterator;
                    }
                }
            }
        };
        airlinkSkyState = connectState2;
        // AIRLINK_SKY listener: same flow as the AIRLINK_RC one, but it matches endpoints on
        // AIRLINK_SKY.
        airlinkSkyListener = new CommListener() {
            @Override
            public void onConnectFail(SkyException skyException) {
                Support.setConnectError(H30Device.this, skyException);
                H30Device.this.airlinkSkyState = ConnectState2.CONNECTFAIL;
                Support.callOnIdle(H30Device.this);
            }

            @Override
            public void onConnectSuccess() {
                H30Device.this.airlinkSkyState = ConnectState2.CONNECTED;
                Logger2.getInstance().logDebug("接收机传输模块连接成功");
                Support.checkAllConnected(H30Device.this);
            }

            @Override
            public void onDisconnect() {
                Logger2.getInstance().logDebug("接收机传输模块断开");
                Support.stopAll(H30Device.this);
            }

            @Override
            public void onReadData(byte[] buffer) {
                Iterator<ClientEndpoint> clientIterator;
                Iterator<ChannelEndpoint> channelIterator;
                if (buffer == null) return;

                Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
                if (clients != null) {
                    Iterator<ClientEndpoint> iterator = clients.iterator();
                    while (iterator.hasNext()) {
                        ClientEndpoint client = iterator.next();
                        SkyLink linkClient = client.getKeyCall();
                        LinkType2[] supported = linkClient.getSupportedTypes();
                        int length = supported.length;

                        clientIterator = iterator;
                        int i = 0;
                        while (i < length) {
                            LinkType2 linkType2 = supported[i];
                            if (linkType2 == LinkType2.AIRLINK_SKY) {
                                linkClient.onReceive(linkType2, buffer, buffer.length);
                            }
                            i++;
                        }
                        iterator = clientIterator;
                    }
                }

                Iterable<ChannelEndpoint> channels = DeviceRegistry.INSTANCE.getChannels();
                if (channels != null) {
                    Iterator<ChannelEndpoint> iterator2 = channels.iterator();
                    while (iterator2.hasNext()) {
                        ChannelEndpoint channel = iterator2.next();
                        SkyLink linkChannel = channel.getKeyCall();
                        LinkType2[] supported2 = linkChannel.getSupportedTypes();
                        int length2 = supported2.length;

                        channelIterator = iterator2;
                        int i2 = 0;
                        while (i2 < length2) {
                            LinkType2 channelType = supported2[i2];
                            if (channelType == LinkType2.AIRLINK_SKY) {
                                channel.getKeyCall().onReceive(channelType, buffer, buffer.length);
                            }
                            i2++;
                        }
                        iterator2 = channelIterator;
                    }
                }
            }
        };
        // Both ModemChannel listeners are built here but attached only in connect().
        dataRouter = new ModemChannel();
        rc2Listener = new RC2Listener();
        airlinkSky2Listener = new AirlinkSky2Listener();
    }

    // 默认 mode 为 0
    public H30Device() { this(0); }

    /**
     * Static helpers the anonymous listeners use to reach the device's private state.
     */
    static final class Support {

        public static void setConnectError(H30Device device, SkyException skyException) {
            device.connectError = skyException;
        }

        /**
         * Example in mode 0: after RC succeeds the list is CONNECTED, CONNECTING, CONNECTING and
         * the method returns; once both air links also succeed, all three are CONNECTED and
         * onRcConnected is posted. A single CONNECTFAIL, or a link whose key was null and so stays
         * CONNECTING, blocks the callback.
         */
        public static void checkAllConnected(H30Device device) {
            ArrayList<ConnectState2> list = new ArrayList<>();

            if (device.rcState != ConnectState2.NONE) {
                list.add(device.rcState);
            }
            if (device.airlinkSkyState != ConnectState2.NONE) {
                list.add(device.airlinkSkyState);
            }
            if (device.airlinkRcState != ConnectState2.NONE) {
                list.add(device.airlinkRcState);
            }

            Iterator<ConnectState2> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() != ConnectState2.CONNECTED) {
                    return;
                }
            }

            // allConnected is set before posting, so a disconnect that arrives before the runnable
            // runs still posts onRcDisconnect.
            if (!device.started) {
                device.allConnected = true;
                CallbackDispatcher.INSTANCE.post(new h30_setupDataRouter(device));
                device.started = true;
            }
        }

        public static
        void callOnIdle(H30Device device) {
            // onIdle is empty here, so a failure only records the error and the CONNECTFAIL state.
            device.onIdle();
        }

        public static void stopAll(H30Device device) {
            // Posts only if the connected callback was posted, and clears the flag at once so
            // further link drops add nothing.
            if (device.allConnected) {
                CallbackDispatcher.INSTANCE.post(new h30_stopDataRouter(device));
                device.allConnected = false;
            }
        }

    }

    // 链路连接失败时调用，当前为空实现
    public void onIdle() {
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.H30;
    }

    @Override
    public void sendData(LinkType2 type, byte[] data) {
        // type must not be null, since switching on a null enum throws NullPointerException; a
        // type not listed below sends nothing.
        switch (type) {
            case RC:
                // mode 1 blocks RC output and mode 2 blocks every other link; data for a link
                // whose key is null is dropped without error.
                if (rcLink != null && mode != 1) {
                    SerialPortManager.INSTANCE.sendPayload(rcLink, data);
                }
                break;
            case AIRLINK_RC:
                if (airlinkRcLink != null && mode != 2) {
                    SerialPortManager.INSTANCE.sendPayload(airlinkRcLink, data);
                }
                break;
            case AIRLINK_SKY:
                AirLinkConnection link = airlinkSkyLink;
                if (link != null && mode != 2) {
                    AirLinkManager.INSTANCE.sendPayload(link, data);
                }
                break;
            // RC2 and AIRLINK_SKY2 both go through the ModemChannel, by the different methods
            // sendData and onRawBytes.
            case RC2:
                if (mode != 2) {
                    dataRouter.sendData(data);
                }
                break;
            case AIRLINK_SKY2:
                if (mode != 2) {
                    dataRouter.onRawBytes(data);
                }
                break;
        }
    }

    @Override
    public void connect() {
        // Resets the error and the callback flags so this connect() can post onRcConnected again.
        connectError = null;
        started = false;
        allConnected = false;

        rcLink = SerialPortManager.INSTANCE.createKey(DeviceConfig.INSTANCE.getRcPath(), DeviceConfig.INSTANCE.getRcBaudrate());
        // All three states are set to CONNECTING before any success can fire, so a success called
        // synchronously below finds the others still pending and cannot post onRcConnected early.
        rcState = ConnectState2.CONNECTING;
        airlinkRcState = ConnectState2.CONNECTING;
        airlinkSkyState = ConnectState2.CONNECTING;
        if (rcLink != null) {
            // In mode 1 the RC port is reported connected without a listener, so it counts as
            // CONNECTED but no RC bytes are decoded.
            if (mode == 1) {
                rcListener.onConnectSuccess();
            } else {
                SerialPortManager.INSTANCE.addListener(rcLink, rcListener);
            }
        }

        airlinkRcLink = SerialPortManager.INSTANCE.createKey(DeviceConfig.INSTANCE.getAirlinkRcPath(), DeviceConfig.INSTANCE.getAirlinkRcBaudrate());
        airlinkRcState = ConnectState2.CONNECTING;
        if (airlinkRcLink != null) {
            // In mode 2 both air links are reported connected directly, leaving the RC port as the
            // only link whose real connect result decides the callback.
            if (mode == 2) {
                airlinkRcListener.onConnectSuccess();
            } else {
                SerialPortManager.INSTANCE.addListener(airlinkRcLink, airlinkRcListener);
            }
        }

        // 最后两个布尔参数使用默认值
        airlinkSkyLink = AirLinkManager.createKey$default(AirLinkManager.INSTANCE, DeviceConfig.INSTANCE.getAirlinkSkyBaudrate(), DeviceConfig.INSTANCE.getAirlinkSkyPath(), DeviceConfig.INSTANCE.getAirlinkSkyBaudrate(), false, false, 24, null);
        airlinkSkyState = ConnectState2.CONNECTING;
        if (airlinkSkyLink != null) {
            if (mode == 2) {
                airlinkSkyListener.onConnectSuccess();
            } else {
                AirLinkManager.INSTANCE.addListener(airlinkSkyLink, airlinkSkyListener);
            }
        }

        if (mode != 2) {
            // AirlinkSky2Listener is attached as the main listener and RC2Listener as the
            // secondary one before the channel starts.
            dataRouter.setListener(airlinkSky2Listener);
            dataRouter.setSecondaryListener(rc2Listener);
            dataRouter.start3(null);
        }

        // Set even if every link later fails, so isConnect reflects calls to connect(), not link
        // health.
        connected = true;
    }

    @Override
    public void disconnect() {
        if (rcLink != null) {
            // Mirrors connect(): in mode 1 no RC listener was registered, so its onDisconnect is
            // called directly, which runs stopAll and may post onRcDisconnect.
            if (mode == 1) {
                rcListener.onDisconnect();
            } else {
                SerialPortManager.INSTANCE.removeListener(rcLink, rcListener);
            }
        }
        // Clearing the key makes sendData drop any later RC data.
        rcLink = null;

        if (airlinkRcLink != null) {
            // In mode 2 both air link listeners are called directly for the same reason.
            if (mode == 2) {
                airlinkRcListener.onDisconnect();
            } else {
                SerialPortManager.INSTANCE.removeListener(airlinkRcLink, airlinkRcListener);
            }
        }
        airlinkRcLink = null;

        if (airlinkSkyLink != null) {
            if (mode == 2) {
                airlinkSkyListener.onDisconnect();
            } else {
                AirLinkManager.INSTANCE.removeListener(airlinkSkyLink, airlinkSkyListener);
            }
        }
        airlinkSkyLink = null;

        // Stopped only in the modes where connect() started it.
        if (mode != 2) {
            dataRouter.stop();
        }

        connected = false;
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    /**
     * Posted by stopAll; it reads the callback when it runs, so the one set at that moment is
     * used, and it does nothing if none is set.
     */
    private static final class h30_stopDataRouter implements Runnable {
        private final H30Device device;

        h30_stopDataRouter(H30Device aircraftDevice) {
            this.device = aircraftDevice;
        }

        public void run() {
            SDKManagerCallBack callBack = this.device.getCallBack();
            if (callBack != null) {
                callBack.onRcDisconnect();
            }
        }
    }

    /**
     * Posted by checkAllConnected; like the stop runnable, it reads the callback at run time and
     * skips a null one.
     */
    private static final class h30_setupDataRouter implements Runnable {
        private final H30Device device;

        h30_setupDataRouter(H30Device aircraftDevice) {
            this.device = aircraftDevice;
        }

        public void run() {
            SDKManagerCallBack callBack = this.device.getCallBack();
            if (callBack != null) {
                callBack.onRcConnected();
            }
        }
    }
}
