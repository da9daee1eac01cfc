package link

import com.IxbeNex.MAVLinkPacket
import com.raltatix.services.android.lib.gcs.link.LinkConnectionStatus
import org.britevel.services.android.impl.communication.connection.MavLinkConnectionListener

/**
 * Hands a MavLinkConnection's events to a [MavlinkListener] (the update pages that follow the
 * vehicle's link): each packet as read, and the link's opening, opened and closed states.
 */
class MavlinkConnectionAdapter(private val listener: MavlinkListener) : MavLinkConnectionListener {
    /**
     * Only three states are reported: CONNECTING, CONNECTED and DISCONNECTED, always without
     * extras (null).
     */
    override fun onStartingConnection() {
        listener.onConnectionStatus(LinkConnectionStatus(LinkConnectionStatus.CONNECTING, null))
    }

    /**
     * connectionTime is dropped, and so is disconnectionTime below.
     */
    override fun onConnect(connectionTime: Long) {
        listener.onConnectionStatus(LinkConnectionStatus(LinkConnectionStatus.CONNECTED, null))
    }

    override fun onReceivePacket(packet: MAVLinkPacket) {
        listener.onReceivePacket(packet)
    }

    override fun onDisconnect(disconnectionTime: Long) {
        listener.onConnectionStatus(LinkConnectionStatus(LinkConnectionStatus.DISCONNECTED, null))
    }

    /**
     * Communication errors are not passed on, so the listener never hears errMsg.
     */
    override fun onComError(errMsg: String) {}
}
