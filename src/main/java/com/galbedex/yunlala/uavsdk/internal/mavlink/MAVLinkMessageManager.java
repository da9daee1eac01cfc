package com.galbedex.yunlala.uavsdk.internal.mavlink;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Parser;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.internal.link.LinkListener;
import com.galbedex.yunlala.uavsdk.internal.link.LinkManager;
import com.galbedex.yunlala.uavsdk.internal.mavlink.microservices.BaseService;
import com.galbedex.yunlala.uavsdk.internal.mavlink.microservices.GalbedexProtocolService;
import com.galbedex.yunlala.uavsdk.internal.mavlink.microservices.HeartbeatProtocolService;
import com.galbedex.yunlala.uavsdk.internal.mavlink.microservices.MissionProtocolService;
import com.galbedex.yunlala.uavsdk.internal.mavlink.microservices.ParameterProtocolService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's MAVLink layer: parses what the link reads into messages and offers each to the
 * listeners and to the micro-services that claim it; sends messages over the link with the
 * ground station's sequence. While disabled (a firmware update owns the link) it neither reads
 * nor sends.
 */
public class MAVLinkMessageManager {
    private static MAVLinkMessageManager instance;

    private final List<MAVLinkMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final List<BaseService> services = new CopyOnWriteArrayList<>();
    /**
     * One parser keeps its state between reads, so a message split across two reads is still
     * joined.
     */
    private final Parser parser = new Parser();
    private final GalbedexProtocolService galbedexProtocolService;
    private final ParameterProtocolService parameterProtocolService;
    private final HeartbeatProtocolService heartbeatProtocolService;
    private final MissionProtocolService missionProtocolService;
    private volatile boolean enable = true;
    /**
     * The sequence is guarded by this and stays within 0..255.
     */
    private int sequence;

    private final LinkListener linkListener = new LinkListener() {
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectFail(Throwable e) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onLoginFail() {
        }

        @Override
        public void onLoginSuccess() {
        }

        @Override
        public void onReadData(byte[] data) {
            // While disabled, incoming bytes are dropped without reaching the parser.
            if (enable && data != null) {
                readData(data);
            }
        }
    };

    private MAVLinkMessageManager() {
        galbedexProtocolService = new GalbedexProtocolService(this);
        parameterProtocolService = new ParameterProtocolService(this);
        heartbeatProtocolService = new HeartbeatProtocolService(this);
        missionProtocolService = new MissionProtocolService(this);
        // Services are offered each message in this order.
        services.add(heartbeatProtocolService);
        services.add(parameterProtocolService);
        services.add(galbedexProtocolService);
        services.add(missionProtocolService);
        // The manager registers with the link manager when it is built, so reading starts from the
        // first getInstance.
        LinkManager.getInstance().addListener(linkListener);
    }

    public static synchronized MAVLinkMessageManager getInstance() {
        if (instance == null) {
            instance = new MAVLinkMessageManager();
        }
        return instance;
    }

    /**
     * This is synchronized so bytes from two reads never interleave in the one parser.
     */
    private synchronized void readData(byte[] data) {
        for (byte b : data) {
            MAVLinkPacket packet = parser.mavlink_parse_char(b & 0xFF);
            if (packet == null) {
                continue;
            }
            MAVLinkMessage message = packet.unpack();
            // A packet that does not unpack is skipped, so listeners see only whole messages.
            if (message != null) {
                onMessage(message);
            }
        }
    }

    /** Offers one message read from the vehicle to the listeners and the services. */
    public void onMessage(MAVLinkMessage message) {
        // Listeners hear every message first. Then each service that claims the message through
        // dispatchMessage handles it, and more than one service may claim it.
        for (MAVLinkMessageListener listener : listeners) {
            listener.onMAVLinkMessage(message);
        }
        for (BaseService service : services) {
            if (service.dispatchMessage(message)) {
                service.onMessage(message);
            }
        }
    }

    /** Whether a message sent now can go out: enabled, and the link connected. */
    public boolean isLinkReady() {
        return enable && LinkManager.getInstance().isConnected();
    }

    /** Sends over the link; DISCONNECTED when disabled or no link is connected, else null. */
    public SkyError sendMessage(MAVLinkMessage message) {
        if (!enable) {
            return SkyError.DISCONNECTED;
        }
        // Packing happens outside the lock; only the sequence number is assigned under it.
        MAVLinkPacket packet = message.pack();
        synchronized (this) {
            packet.seq = sequence;
            // The MAVLink sequence is one byte, so 255 is followed by 0.
            sequence = (sequence + 1) & 0xFF;
        }
        // A write that finds no connected link also reports DISCONNECTED, and the sequence number
        // is used up anyway.
        return LinkManager.getInstance().writeData(packet.encodePacket()) ? null : SkyError.DISCONNECTED;
    }

    public void addListener(MAVLinkMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyDataConnected() {
        for (MAVLinkMessageListener listener : listeners) {
            listener.onDataConnected();
        }
    }

    public void notifyDataDisconnect() {
        for (MAVLinkMessageListener listener : listeners) {
            listener.onDataDisconnect();
        }
    }

    /**
     * This only gates reading and sending; the link itself stays as it is.
     */
    public void setMavLinkMessageManagerEnable(boolean enable) {
        this.enable = enable;
    }

    public GalbedexProtocolService getGalbedexProtocolService() {
        return galbedexProtocolService;
    }

    public ParameterProtocolService getParameterProtocolService() {
        return parameterProtocolService;
    }

    public MissionProtocolService getMissionProtocolService() {
        return missionProtocolService;
    }

    public HeartbeatProtocolService getHeartbeatProtocolService() {
        return heartbeatProtocolService;
    }
}
