package com.galbedex.rcsdk.async;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * KeyManager's shared state: the queued requests by queue id, the one request in flight per queue
 * id, and the key listeners. The two request maps are changed only under lock.
 */
public final class KeyInternalManager {

    /**
     * Guards both request maps together; requestKeys is a plain LinkedHashMap, kept in queue-id
     * insertion order, so reads need this lock too.
     */
    public static final Object lock = new Object();

    /** Requests waiting for their turn, per queue id, oldest first. */
    public static final Map<String, List<ClientEndpoint>> requestKeys = new LinkedHashMap<>();

    /** The request in flight per queue id; replies reach it through DeviceRegistry.getClients. */
    public static final Map<String, ClientEndpoint> requestingKeys = new ConcurrentHashMap<>();

    /** Listened keys; replies reach them through DeviceRegistry.getChannels. */
    public static final List<ChannelEndpoint> listenEndpoints = new CopyOnWriteArrayList<>();

    /** The id a key's extraIds must name for the key to be allowed (checkAuth). */
    public static volatile String deviceId = "";

    /**
     * Static state only; never instantiated.
     */
    private KeyInternalManager() {
    }
}
