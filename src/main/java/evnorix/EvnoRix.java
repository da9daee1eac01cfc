package evnorix;

import android.content.Context;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.common.msg_app_to_fc_save_param_set;
import com.IxbeNex.minimal.msg_heartbeat;
import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;
import com.raltatix.services.android.lib.gcs.link.LinkConnectionStatus;
import com.galbedex.tower.basekit.model.TestEvent;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import command.CommandCallback;

import org.greenrobot.eventbus.EventBus;

import link.DroneEventListener;
import link.MavlinkListener;

import app.param.MessageTracker;

import org.britevel.services.android.impl.communication.connection.MavLinkConnection;

import logging.ErrorLogger;

/**
 * Sends MAVLink packets through connection and forwards incoming packets and status changes to
 * observer.
 */
public class EvnoRix {

    public final DroneEventListener observer;
    public MavLinkConnection connection;

    public int sequence = 0;

    public final Context context;
    public final ConnectionParameter connectionParameter;
    public final MessageTracker commandHub;

    public EvnoRix(Context context, DroneEventListener observer, ConnectionParameter connectionParameter, MessageTracker commandHub) {
        this.context = context;
        this.observer = observer;
        this.connectionParameter = connectionParameter;
        this.commandHub = commandHub;
    }

    public final int getConnectionState() {
        MavLinkConnection connection = this.connection;
        // Returns 0 when there is no connection, otherwise h(); isConnected expects 2 and
        // isDisconnected expects 0.
        return connection == null ? 0 : connection.getConnectionStatus();
    }

    public synchronized boolean isConnected() {
        return getConnectionState() == 2;
    }

    public final boolean isConnecting() {
        int state = getConnectionState();
        // Also true when already connected (state 2).
        return state == 1 || state == 2;
    }

    public synchronized boolean isDisconnected() {
        return getConnectionState() == 0;
    }

    public synchronized void disconnect() {
        if (!isDisconnected()) {
            // The connection keeps entries keyed by toString(); g() runs only after the last one
            // is removed.
            this.connection.removeMavLinkConnectionListener(toString());
            if (connection.getListenerCount() == 0) {
                ErrorLogger.ROOT.e("Disconnecting...", new Object[0]);
                this.connection.disconnect();
            }
            this.observer.onConnectionStatus(new LinkConnectionStatus("DISCONNECTED", null));

            // Clears the shared monitor even when other entries still hold the connection.
            NetworkMonitor.getInstance().connection = null;
        }
    }

    /**
     * Unlike sendMessage, this has no disconnected check, so connection must be set.
     */
    public void sendBuffer(byte[] payload, int size) {
        // The UART+MQTT (type 6) and UDP+MQTT (type 7) links pick their path in their own sendBuffer,
        // so every type goes this way.
        this.connection.sendRawBytes(payload, size);
    }

    public synchronized void sendMessage(MAVLinkMessage msg) {
        if (!isDisconnected() && msg != null) {
            MAVLinkPacket packet = msg.pack();
            // Every outgoing packet is stamped 250/190; sendMessageWithCallback stamps the same,
            // so keep both in step.
            packet.sysid = 250;
            packet.compid = 190;
            packet.seq = sequence;
            packet.isMavlink2 = true;
            // Type 5 sends nothing; every other type queues the packet on its link (the UART+MQTT (6)
            // and UDP+MQTT (7) links pick their serial, UDP or MQTT path as they send it).
            if (this.connection.getConnectionType() != 5) {
                // 发送信令
                this.connection.sendMavPacket(packet);
            }
            // Wraps from 255 to 0, and advances even for type 5, where nothing was sent.
            sequence = (sequence + 1) % 256;
        }
    }

    public void resetFlightController() {
        // m(true) runs before the reset request is sent.
        this.connection.setHeartbeatEnabled(true);
        msg_app_to_fc_save_param_set msg = new msg_app_to_fc_save_param_set();
        msg.reset_factory = 11;
        msg.isMavlink2 = true;
        sendMessageWithCallback(msg, null);

        // 1000 ms later a MAVLink 1 heartbeat is pushed through sendMavPacket(); connection is read
        // when the task runs.
        LibKit.INSTANCE.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 模拟Fake
                msg_heartbeat heartbeat6 = new msg_heartbeat();
                heartbeat6.type = 6;
                heartbeat6.autopilot = 0;
                heartbeat6.isMavlink2 = false;

                connection.sendMavPacket(heartbeat6.pack());
                // The test event is posted only when developer test bit 5 is set.
                if (CacheHelper.INSTANCE.getDeveloperTestBit().get(5)) {
                    EventBus.getDefault().post(new TestEvent("H12发:", "次数 " + CacheHelper.INSTANCE.getReadH12SignalCnt()));
                }
            }
        }, 1000);
    }

    /**
     * Always sends through sendMavPacket() whatever the connection type; the callback is tracked only after
     * sending, and only when both commandHub and listner are non-null.
     */
    public synchronized void sendMessageWithCallback(MAVLinkMessage msg, CommandCallback listner) {
        if (!isDisconnected() && msg != null) {
            MAVLinkPacket packet = msg.pack();
            packet.sysid = 250;
            packet.compid = 190;
            packet.seq = sequence;
            packet.isMavlink2 = true;
            // 直连发信令
            this.connection.sendMavPacket(packet);
            sequence = (sequence + 1) % 256;
            if (commandHub != null && listner != null) {
                commandHub.track(msg, listner);
            }
        }
    }

    /** Sends the message; the answer, if the tracker follows this kind, reaches the callback. */
    public void sendMessage(MAVLinkMessage msg, CommandCallback callback) {
        sendMessageWithCallback(msg, callback);
    }

    /**
     * Asks the radio for its link status: a ground station heartbeat (MAVLink 1, MAV_TYPE_GCS), which
     * the air radio answers with RADIO.
     */
    public synchronized void requestRadioStatus() {
        if (!isDisconnected()) {
            msg_heartbeat heartbeat = new msg_heartbeat();
            heartbeat.type = 6;
            heartbeat.autopilot = 0;
            heartbeat.isMavlink2 = false;
            connection.sendMavPacket(heartbeat.pack());
        }
    }

    public synchronized void flushConnection() {
        if (isConnecting()) {
            this.connection.flush();
        }
    }

    public final MavlinkListener listener = new MavlinkListener() {
        @Override
        public void onReceivePacket(MAVLinkPacket mavLinkPacket) {
            observer.onReceivePacket(mavLinkPacket);
        }

        @Override
        public void onConnectionStatus(LinkConnectionStatus linkConnectionStatus) {
            observer.onConnectionStatus(linkConnectionStatus);
            // The observer already got this status, and disconnect() reports DISCONNECTED to it
            // again.
            switch (linkConnectionStatus.statusCode) {
                case "CONNECTED":
                    break;
                case "CONNECTING":
                    break;
                case "DISCONNECTED":
                    disconnect();
                    break;
                default:
                    break;
            }
        }
    };

}
