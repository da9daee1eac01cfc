/*
 * Manages the H12 Pro's three links, a serial RC port plus the AIRLINK_SKY and AIRLINK_RC modules,
 * and reports them to the SDK callback as one connection. connect() builds all three keys from
 * DeviceConfig, marks each one CONNECTING and registers one inner listener per link. Each listener
 * records its link's state and calls tryNotifyConnected, which posts the connected callback only
 * when every started link is CONNECTED. channelMode 1 bypasses the serial port and 2 bypasses both
 * air links by invoking their listeners directly. While connected, onTick sends a periodic AT+INFO
 * query, and incoming data is fanned out by link type to the registered links.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.SDKManagerCallBack;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.TickListener;
import com.galbedex.rcsdk.async.TriggerScheduler;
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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class H12ProConnection extends LinkDispatcher implements TickListener {
    public AirLinkConnection airlinkSkyChannel;
    public RCCmdDecoder2 cmdDecoder;
    public SerialPortKey serialChannel;
    /**
     * Fixed at construction. 1 bypasses the serial RC link and 2 bypasses both air links, and
     * connect(), disconnect() and sendData() all follow this.
     */
    public final int channelMode;
    /**
     * Per-link states. NONE means the link was never started and tryNotifyConnected ignores it;
     * any other value must reach CONNECTED before the connected callback is posted.
     */
    public ConnectState2 rcState = ConnectState2.NONE;
    public ConnectState2 airlinkSkyState = ConnectState2.NONE;
    public ConnectState2 airlinkRcState = ConnectState2.NONE;
    public AirLinkConnection airlinkRcChannel = null;
    public boolean connected = false;
    /**
     * Time in ms of the last AT+INFO query. Starting at 0 makes the first tick send at once.
     */
    public long lastHeartbeatTime = 0;
    public SkyException lastError = null;
    /**
     * True once a connected callback has been posted, which allows one matching disconnected
     * callback.
     */
    public boolean callbackSent = false;
    /**
     * Starts true, so nothing is posted before connect(). connect() clears it, and
     * tryNotifyConnected sets it back after posting.
     */
    public boolean connectPending = true;
    public final AirLinkSkyListener airlinkSkyListener = new AirLinkSkyListener();
    public final AirLinkRcListener airlinkRcListener = new AirLinkRcListener();
    public final RcListener rcListener = new RcListener();

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.H12Pro;
    }

    @Override
    public boolean isConnect() {
        return this.connected;
    }

    public H12ProConnection() {
        this(0);
    }

    /**
     * Values of channelMode other than 1 and 2 behave like 0.
     */
    public H12ProConnection(int channelMode) {
        this.channelMode = channelMode;
    }

    @Override
    public void sendData(LinkType2 type, byte[] data) {
        // A link is written only if its key exists and it is not bypassed. RC is dropped in mode 1
        // and both air link types in mode 2, because no port listener was registered for them.
        // Other types are dropped.
        switch (type) {
            case RC:
                SerialPortKey serialPortKey = this.serialChannel;
                if (serialPortKey != null) {
                    if (this.channelMode != 1) {
                        SerialPortManager.INSTANCE.sendPayload(serialPortKey, data);
                        return;
                    }
                    return;
                }
                return;
            case AIRLINK_SKY:
                AirLinkConnection airLinkConnection = this.airlinkSkyChannel;
                if (airLinkConnection != null) {
                    if (this.channelMode != 2) {
                        AirLinkManager.INSTANCE.sendPayload(airLinkConnection, data);
                        return;
                    }
                    return;
                }
                return;
            case AIRLINK_RC:
                AirLinkConnection airLinkConnection2 = this.airlinkRcChannel;
                if (airLinkConnection2 != null) {
                    if (this.channelMode != 2) {
                        AirLinkManager.INSTANCE.sendPayload(airLinkConnection2, data);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void connect() {
        this.lastError = null;
        this.connectPending = false;
        this.callbackSent = false;
        // All three keys are created whatever channelMode is; the mode only decides which keys get
        // a real listener.
        this.serialChannel = SerialPortManager.INSTANCE.createKey(DeviceConfig.INSTANCE.getRcSerialPath(), DeviceConfig.INSTANCE.getRcSerialBaudrate());
        this.airlinkSkyChannel = AirLinkManager.INSTANCE.createKey(DeviceConfig.INSTANCE.getSkyChannel(), DeviceConfig.INSTANCE.getAirlinkAddress(), DeviceConfig.INSTANCE.getSkyBaudrate(), false, false);
        this.airlinkRcChannel = AirLinkManager.INSTANCE.createKey(DeviceConfig.INSTANCE.getRcChannel(), DeviceConfig.INSTANCE.getAirlinkAddress(), DeviceConfig.INSTANCE.getRcBaudrate(), false, false);
        // All three states become CONNECTING before any listener runs. Otherwise, on a first
        // connect in mode 1, the direct RC success below would find the air link states still
        // NONE, skip them, and post the connected callback before the air links were up.
        this.rcState = ConnectState2.CONNECTING;
        this.airlinkSkyState = ConnectState2.CONNECTING;
        this.airlinkRcState = ConnectState2.CONNECTING;
        // channel mode 1 skips the serial port, mode 2 skips both air links; a skipped link counts as connected
        SerialPortKey serialPortKey = this.serialChannel;
        // If a key is null, nothing updates that link's state, so it stays CONNECTING and blocks
        // the connected callback for this whole connect().
        if (serialPortKey != null) {
            if (this.channelMode == 1) {
                // Invoking the listener runs the same path as a real success: it creates the
                // decoder and calls tryNotifyConnected, which returns early while the air links
                // are still CONNECTING.
                this.rcListener.onConnectSuccess();
            } else {
                SerialPortManager.INSTANCE.addListener(serialPortKey, this.rcListener);
            }
        }
        AirLinkConnection airLinkConnection = this.airlinkSkyChannel;
        if (airLinkConnection != null) {
            // In mode 2 both air links are marked CONNECTED at once, so the connected callback
            // waits only on the serial port.
            if (this.channelMode == 2) {
                this.airlinkSkyListener.onConnectSuccess();
            } else {
                AirLinkManager.INSTANCE.addListener(airLinkConnection, this.airlinkSkyListener);
            }
        }
        AirLinkConnection airLinkConnection2 = this.airlinkRcChannel;
        if (airLinkConnection2 != null) {
            if (this.channelMode == 2) {
                this.airlinkRcListener.onConnectSuccess();
            } else {
                AirLinkManager.INSTANCE.addListener(airLinkConnection2, this.airlinkRcListener);
            }
        }
        // Registers for ticks so onTick can start the AT+INFO queries; disconnect() removes the
        // registration.
        TriggerScheduler.getInstance().addListener(this);
        this.connected = true;
    }

    @Override
    public void disconnect() {
        SerialPortKey serialPortKey = this.serialChannel;
        if (serialPortKey != null) {
            // A bypassed link has no port listener to report its loss, so its listener's
            // onDisconnect is called directly. That posts the disconnected callback if a connected
            // one was sent.
            if (this.channelMode == 1) {
                this.rcListener.onDisconnect();
            } else {
                SerialPortManager.INSTANCE.removeListener(serialPortKey, this.rcListener);
            }
        }
        this.serialChannel = null;
        AirLinkConnection airLinkConnection = this.airlinkSkyChannel;
        if (airLinkConnection != null) {
            // In mode 2 both air link listeners are invoked, but at most one disconnected callback
            // is posted, because the first call clears callbackSent.
            if (this.channelMode == 2) {
                this.airlinkSkyListener.onDisconnect();
            } else {
                AirLinkManager.INSTANCE.removeListener(airLinkConnection, this.airlinkSkyListener);
            }
        }
        this.airlinkSkyChannel = null;
        AirLinkConnection airLinkConnection2 = this.airlinkRcChannel;
        if (airLinkConnection2 != null) {
            if (this.channelMode == 2) {
                this.airlinkRcListener.onDisconnect();
            } else {
                AirLinkManager.INSTANCE.removeListener(airLinkConnection2, this.airlinkRcListener);
            }
        }
        this.airlinkRcChannel = null;
        // Stops the heartbeat. Link states are left as they are; the next connect() resets them to
        // CONNECTING.
        TriggerScheduler.getInstance().removeListener(this);
        this.connected = false;
    }

    @Override
    public void onTick() {
        long now = System.currentTimeMillis();
        // query the air link module at most every 900 ms
        if (now - this.lastHeartbeatTime > 900L) {
            // Example: after a send at 1000 ms, a tick at 1800 ms (a gap of 800) sends nothing,
            // while one at 1901 ms (a gap of 901) sends and moves the mark forward.
            this.lastHeartbeatTime = now;
            LinkType2 linkType2 = LinkType2.AIRLINK_RC;
            byte[] bytes = "AT+INFO\r\n".getBytes(StandardCharsets.UTF_8);
            // Because this goes through sendData, the query is dropped in mode 2 or whenever the
            // AIRLINK_RC key is null.
            sendData(linkType2, bytes);
            Logger2.getInstance().logDebug("发送AT+INFO");
        }
    }

    private void setLastError(SkyException error) {
        this.lastError = error;
    }

    private void setRcState(ConnectState2 state2) {
        this.rcState = state2;
    }

    private void setAirlinkSkyState(ConnectState2 state2) {
        this.airlinkSkyState = state2;
    }

    private void setAirlinkRcState(ConnectState2 state2) {
        this.airlinkRcState = state2;
    }

    public final void tryNotifyConnected() {
        ConnectState2 connectState2 = ConnectState2.NONE;
        ArrayList statusList = new ArrayList();
        // Only states that have left NONE are checked, so a started link that is still CONNECTING
        // or CONNECTFAIL holds the callback back.
        if (this.rcState != connectState2) {
            statusList.add(this.rcState);
        }
        if (this.airlinkSkyState != connectState2) {
            statusList.add(this.airlinkSkyState);
        }
        if (this.airlinkRcState != connectState2) {
            statusList.add(this.airlinkRcState);
        }
        Iterable state = statusList;
        for (Object o : state) {
            ConnectState2 it = (ConnectState2) o;
            if (!(it == ConnectState2.CONNECTED)) {
                return;
            }
        }
        // Limits the callback to one per connect(): the first time all links are CONNECTED this
        // flag is false, and later successes find it true.
        if (!this.connectPending) {
            this.callbackSent = true;
            CallbackDispatcher.INSTANCE.post(() -> notifyRcConnected(this));
            this.connectPending = true;
        }
    }

    public final void tryNotifyDisconnected() {
        // Posts only after a connected callback. Clearing callbackSent means a second link going
        // down posts nothing more.
        if (this.callbackSent) {
            CallbackDispatcher.INSTANCE.post(() -> notifyRcDisconnected(this));
            this.callbackSent = false;
        }
    }

    private void setCmdDecoder(RCCmdDecoder2 decoder) {
        this.cmdDecoder = decoder;
    }

    public final void onReset() {
    }

    public static final void notifyRcConnected(H12ProConnection connection) {
        SDKManagerCallBack back = connection.getCallBack();
        if (back != null) {
            back.onRcConnected();
        }
    }

    public static final void notifyRcDisconnected(H12ProConnection connection) {
        SDKManagerCallBack back = connection.getCallBack();
        if (back != null) {
            back.onRcDisconnect();
        }
    }

    public final class RcListener implements CommListener {

        public RcListener() {
        }

        @Override
        public void onConnectFail(SkyException exception) {
            H12ProConnection.this.setLastError(exception);
            // CONNECTFAIL keeps tryNotifyConnected from posting until this link succeeds again;
            // the other links' states are untouched.
            H12ProConnection.this.setRcState(ConnectState2.CONNECTFAIL);
            H12ProConnection.this.onReset();
        }

        @Override
        public void onConnectSuccess() {
            // A new decoder is made on each success and routed to H12ProDataForwarder before the
            // state becomes CONNECTED.
            H12ProConnection.this.setCmdDecoder(new RCCmdDecoder2());
            RCCmdDecoder2 decoder = H12ProConnection.this.cmdDecoder;
            if (decoder != null) {
                decoder.setDataCallBack(new H12ProDataForwarder());
            }
            H12ProConnection.this.setRcState(ConnectState2.CONNECTED);
            Logger2.getInstance().logDebug("遥控器连接成功");
            H12ProConnection.this.tryNotifyConnected();
        }

        @Override
        public void onDisconnect() {
            // The loss of any one link reports the whole connection as disconnected, but only the
            // first loss after a posted connected callback does so.
            Logger2.getInstance().logDebug("遥控器断开连接");
            H12ProConnection.this.tryNotifyDisconnected();
        }

        @Override
        public void onReadData(byte[] data) {
            if (data == null) {
                return;
            }
            // Reads that arrive before the first success find no decoder and are dropped.
            RCCmdDecoder2 decoder = H12ProConnection.this.cmdDecoder;
            if (decoder != null) {
                decoder.sendDataToDecode(data);
            }
        }
    }

    public final class AirLinkRcListener implements CommListener {
        public AirLinkRcListener() {
        }

        @Override
        public void onConnectFail(SkyException error) {
            H12ProConnection.this.setLastError(error);
            H12ProConnection.this.setAirlinkRcState(ConnectState2.CONNECTFAIL);
            H12ProConnection.this.onReset();
        }

        @Override
        public void onConnectSuccess() {
            // Marks only this air link as CONNECTED. The callback still waits for every other
            // started link.
            H12ProConnection.this.setAirlinkRcState(ConnectState2.CONNECTED);
            Logger2.getInstance().logDebug("遥控器传输模块连接成功");
            H12ProConnection.this.tryNotifyConnected();
        }

        @Override
        public void onDisconnect() {
            Logger2.getInstance().logDebug("遥控器传输模块断开");
            H12ProConnection.this.tryNotifyDisconnected();
        }

        @Override
        public void onReadData(byte[] data) {
            if (data == null) {
                return;
            }
            // Raw air link bytes skip the decoder. Each array goes whole, with its full length, to
            // every registered client and channel link that lists AIRLINK_RC. The client list is
            // null-checked; the channel list is iterated as returned.
            Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
            if (clients != null) {
                for (ClientEndpoint clientEndpoint : clients) {
                    SkyLink link = clientEndpoint.getKeyCall();
                    LinkType2[] supportedTypes = link.getSupportedTypes();
                    int typeCount = supportedTypes.length;
                    int i = 0;
                    // A link that lists AIRLINK_RC more than once receives the data once for each
                    // entry.
                    while (i < typeCount) {
                        LinkType2 it = supportedTypes[i];
                        i++;
                        if (it == LinkType2.AIRLINK_RC) {
                            link.onReceive(it, data, data.length);
                        }
                    }
                }
            }
            for (ChannelEndpoint channelEndpoint : DeviceRegistry.INSTANCE.getChannels()) {
                LinkType2[] supportedTypes2 = channelEndpoint.getKeyCall().getSupportedTypes();
                int typeCount2 = supportedTypes2.length;
                int i2 = 0;
                while (i2 < typeCount2) {
                    LinkType2 it2 = supportedTypes2[i2];
                    i2++;
                    if (it2 == LinkType2.AIRLINK_RC) {
                        channelEndpoint.getKeyCall().onReceive(it2, data, data.length);
                    }
                }
            }
        }
    }

    public final class AirLinkSkyListener implements CommListener {
        public AirLinkSkyListener() {
        }

        @Override
        public void onConnectFail(SkyException error) {
            H12ProConnection.this.setLastError(error);
            H12ProConnection.this.setAirlinkSkyState(ConnectState2.CONNECTFAIL);
            H12ProConnection.this.onReset();
        }

        @Override
        public void onConnectSuccess() {
            // Marks only this air link as CONNECTED. The callback still waits for every other
            // started link.
            H12ProConnection.this.setAirlinkSkyState(ConnectState2.CONNECTED);
            Logger2.getInstance().logDebug("接收机传输模块连接成功");
            H12ProConnection.this.tryNotifyConnected();
        }

        @Override
        public void onDisconnect() {
            Logger2.getInstance().logDebug("接收机传输模块断开");
            H12ProConnection.this.tryNotifyDisconnected();
        }

        @Override
        public void onReadData(byte[] data) {
            if (data == null) {
                return;
            }
            // This is the same fan-out as the RC air link listener, but it goes to links that list
            // AIRLINK_SKY.
            Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
            if (clients != null) {
                for (ClientEndpoint clientEndpoint : clients) {
                    SkyLink link = clientEndpoint.getKeyCall();
                    LinkType2[] supportedTypes = link.getSupportedTypes();
                    int typeCount = supportedTypes.length;
                    int i = 0;
                    while (i < typeCount) {
                        LinkType2 it = supportedTypes[i];
                        i++;
                        if (it == LinkType2.AIRLINK_SKY) {
                            link.onReceive(it, data, data.length);
                        }
                    }
                }
            }
            for (ChannelEndpoint channelEndpoint : DeviceRegistry.INSTANCE.getChannels()) {
                LinkType2[] supportedTypes2 = channelEndpoint.getKeyCall().getSupportedTypes();
                int typeCount2 = supportedTypes2.length;
                int i2 = 0;
                while (i2 < typeCount2) {
                    LinkType2 it2 = supportedTypes2[i2];
                    i2++;
                    if (it2 == LinkType2.AIRLINK_SKY) {
                        channelEndpoint.getKeyCall().onReceive(it2, data, data.length);
                    }
                }
            }
        }
    }
}
