/*
 * Keeps one active ILink at a time, chosen by connect(): either a hangar network link built fresh
 * on each call, or the custom link set beforehand. Every link reports to the same dispatch
 * listener, which fans events and bytes out to all registered LinkListeners; the hangar link's
 * AlmeRel packets pass through a second dispatcher to their own listeners. connect and disconnect
 * are synchronized. Readers copy the volatile link into a local once, so a concurrent disconnect
 * cannot null it partway through a call.
 */
package com.galbedex.yunlala.uavsdk.internal.link;

import almerel.AlmeRel;

import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the SDK's one link: connects it by type (the hangar's network link, or the custom link
 * the app set), writes the SDK's bytes to it, and hands its events and bytes to the listeners
 * (the MAVLink layer, the SDK manager) and the hangar's packets to the packet listeners.
 */
public class LinkManager {
    private static LinkManager instance;
    /**
     * Copy-on-write lists let a listener be added during a dispatch; it receives events from the
     * next dispatch on.
     */
    private final List<LinkListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AlmeRelListener> almeRelListeners = new CopyOnWriteArrayList<>();
    private volatile ILink link;
    private volatile LinkType linkType;
    private volatile ILink customLink;

    private final LinkListener dispatch = new LinkListener() {
        @Override
        public void onConnectSuccess() {
            for (LinkListener l : listeners) {
                l.onConnectSuccess();
            }
        }

        @Override
        public void onConnectFail(Throwable e) {
            for (LinkListener l : listeners) {
                l.onConnectFail(e);
            }
        }

        @Override
        public void onDisconnect() {
            for (LinkListener l : listeners) {
                l.onDisconnect();
            }
        }

        @Override
        public void onLoginFail() {
            for (LinkListener l : listeners) {
                l.onLoginFail();
            }
        }

        @Override
        public void onLoginSuccess() {
            for (LinkListener l : listeners) {
                l.onLoginSuccess();
            }
        }

        @Override
        public void onReadData(byte[] data) {
            for (LinkListener l : listeners) {
                l.onReadData(data);
            }
        }
    };

    private final AlmeRelListener almeRelDispatch = new AlmeRelListener() {
        @Override
        public void onReadAlmeRel(AlmeRel almeRel) {
            for (AlmeRelListener l : almeRelListeners) {
                l.onReadAlmeRel(almeRel);
            }
        }
    };

    public static synchronized LinkManager getInstance() {
        // Created on the first call; synchronized so two threads cannot each create one.
        if (instance == null) {
            instance = new LinkManager();
        }
        return instance;
    }

    public void addListener(LinkListener listener) {
        // null and already-registered listeners are ignored, so no listener gets an event twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addAlmeRelListener(AlmeRelListener listener) {
        if (listener != null && !almeRelListeners.contains(listener)) {
            almeRelListeners.add(listener);
        }
    }

    public void setCustomLink(ILink link) {
        this.customLink = link;
    }

    /** Connects a link of that type (params: the hangar link's url, user, password, hangar SN, drone SN). */
    public synchronized void connect(LinkType type, String[] params) {
        ILink next;
        if (type == LinkType.HANGER_NETWORK) {
            HangarNetworkLink hangar = new HangarNetworkLink();
            hangar.setAlmeRelListener(almeRelDispatch);
            next = hangar;
        } else {
            // Every type other than HANGER_NETWORK uses the custom link, which is null until
            // setCustomLink is called.
            next = customLink;
        }
        // With no link to use, the call returns before disconnect(), so the current link stays
        // connected.
        if (next == null) {
            SDKLogger.kLog().e("LinkManager: no link for " + type);
            return;
        }
        disconnect();
        link = next;
        linkType = type;
        // The dispatcher is attached before connect, so the new link's first events reach the
        // listeners.
        next.setLinkListener(dispatch);
        next.connect(params);
    }

    public synchronized void disconnect() {
        ILink current = link;
        if (current != null) {
            current.disconnect();
            // The old link's listener is cleared only after it has been told to disconnect.
            current.setLinkListener(null);
        }
        link = null;
        linkType = null;
    }

    public boolean isConnected() {
        ILink current = link;
        return current != null && current.isConnected();
    }

    /** Writes to the link; false when there is none or it is not connected. */
    public boolean writeData(byte[] data) {
        ILink current = link;
        if (current == null || !current.isConnected()) {
            return false;
        }
        current.writeData(data);
        return true;
    }

    public ILink getLink() {
        return link;
    }

    public LinkType getLinkType() {
        return linkType;
    }

    public HangarNetworkLink getHangarNetworkLink() {
        ILink current = link;
        // null when no link is set or the active link is the custom one.
        return current instanceof HangarNetworkLink ? (HangarNetworkLink) current : null;
    }
}
