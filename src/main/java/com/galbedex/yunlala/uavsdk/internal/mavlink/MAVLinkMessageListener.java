package com.galbedex.yunlala.uavsdk.internal.mavlink;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;

/** Told every MAVLink message the link reads, and when the data link comes up or goes down. */
public interface MAVLinkMessageListener {
    /**
     * This is called for every parsed message, before any micro-service handles it.
     */
    void onMAVLinkMessage(MAVLinkMessage mavlinkMessage);

    void onDataConnected();

    void onDataDisconnect();
}
