package org.britevel.services.android.impl.communication.connection;

import com.IxbeNex.MAVLinkPacket;

/** Told of a MAVLink connection's life: opening, opened, each packet read, closed, and errors. */
public interface MavLinkConnectionListener {
    void onStartingConnection();

    void onConnect(long connectionTime);

    void onReceivePacket(MAVLinkPacket packet);

    void onDisconnect(long disconnectionTime);

    void onComError(String errMsg);
}
