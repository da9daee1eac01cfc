package com.galbedex.yunlala.uavsdk.internal.mavlink.microservices;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageManager;

/**
 * One MAVLink micro-service of the SDK: the manager offers it each message it reads, it takes
 * those {@link #dispatchMessage} claims in {@link #onMessage}, and sends through the manager.
 */
public abstract class BaseService {
    protected final MAVLinkMessageManager manager;

    public BaseService(MAVLinkMessageManager manager) {
        this.manager = manager;
    }

    /**
     * True claims the message for this service, and the manager then hands it to onMessage.
     */
    public abstract boolean dispatchMessage(MAVLinkMessage message);

    public abstract void onMessage(MAVLinkMessage message);

    /** Sends the message over the SDK's link; the error when it could not go out, else null. */
    public SkyError sendMessage(MAVLinkMessage message) {
        return manager.sendMessage(message);
    }
}
