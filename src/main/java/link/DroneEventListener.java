package link;

import com.IxbeNex.MAVLinkPacket;
import com.raltatix.services.android.lib.gcs.link.LinkConnectionStatus;

/** What EvnoRix tells the vehicle's owner: the packets its link reads and the link's status. */
public interface DroneEventListener {

    /**
     * These two methods match MavlinkListener's, with the same parameter types.
     */
    void onReceivePacket(MAVLinkPacket packet);

    void onConnectionStatus(LinkConnectionStatus status);
}
