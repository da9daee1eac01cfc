package link;

import com.IxbeNex.MAVLinkPacket;
import com.raltatix.services.android.lib.gcs.link.LinkConnectionStatus;

/** Hears a MAVLink link: each packet read and each change of its status. */
public interface MavlinkListener {

    void onReceivePacket(MAVLinkPacket packet);

    /**
     * From MavlinkConnectionAdapter this is CONNECTING, CONNECTED or DISCONNECTED.
     */
    void onConnectionStatus(LinkConnectionStatus status);
}
