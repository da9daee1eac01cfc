package com.galbedex.yunlala.uavsdk.internal.mavlink.microservices;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_heartbeat;
import com.galbedex.yunlala.uavsdk.internal.SDKHandler;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageManager;

/**
 * The heartbeat both ways: while started it sends the ground station's heartbeat once a second
 * (unless disabled), and it tells the manager the data link is up at the vehicle's first
 * heartbeat and down when none has come for 5 s (or when stopped).
 */
public class HeartbeatProtocolService extends BaseService {
    private static final long PERIOD = 1000;
    private static final long LOST_AFTER = 5000;

    private volatile boolean enable = true;
    private volatile boolean started;
    private volatile boolean dataConnected;
    private volatile long lastHeartbeat;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Removing the callback cannot stop a tick that is already running and about to repost
            // itself. This check ends the loop after stop().
            if (!started) {
                return;
            }
            if (enable) {
                msg_heartbeat gcs = new msg_heartbeat();
                gcs.type = 6;       // MAV_TYPE_GCS
                gcs.autopilot = 8;  // MAV_AUTOPILOT_INVALID
                gcs.mavlink_version = 3;
                sendMessage(gcs);
            }
            // Checked only once per PERIOD, so a loss is reported between 5 and 6 s after the last
            // vehicle heartbeat.
            if (dataConnected && System.currentTimeMillis() - lastHeartbeat > LOST_AFTER) {
                dataConnected = false;
                manager.notifyDataDisconnect();
            }
            SDKHandler.getInstance().postDelayed(this, PERIOD);
        }
    };

    public HeartbeatProtocolService(MAVLinkMessageManager manager) {
        super(manager);
    }

    @Override
    public boolean dispatchMessage(MAVLinkMessage message) {
        // Message id 0 is HEARTBEAT.
        return message.msgid == 0;
    }

    @Override
    public void onMessage(MAVLinkMessage message) {
        lastHeartbeat = System.currentTimeMillis();
        // Connected is reported once per link-up; later heartbeats only refresh the time.
        if (!dataConnected) {
            dataConnected = true;
            manager.notifyDataConnected();
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void start() {
        // A second start would run a second tick loop and double the heartbeats sent.
        if (started) {
            return;
        }
        started = true;
        // post, not postDelayed, so the first heartbeat goes out at once.
        SDKHandler.getInstance().post(tick);
    }

    public void stop() {
        started = false;
        SDKHandler.getInstance().removeCallbacks(tick);
        if (dataConnected) {
            dataConnected = false;
            manager.notifyDataDisconnect();
        }
    }
}
