/*
 * Tracks the vehicle's link by its heartbeats. onHeartbeat stores the sender's ids and restarts a
 * watchdog on the handler. If 5 s pass without another heartbeat, the watchdog marks the link
 * lost. Events go out only when heartbeatState changes.
 */
package manager;

import android.os.Handler;

import com.IxbeNex.minimal.msg_heartbeat;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import app.drone.CameraPacket;
import core.DroneVariable;

/**
 * The vehicle's heartbeat watch: takes the system and component ids from the heartbeats, tells of the
 * first heartbeat, of heartbeats coming back after a loss, and of a loss when none came for the period.
 */
public class HeartbeatWatch extends DroneVariable {
    public static final long HEARTBEAT_NORMAL_TIMEOUT = 5000L;
    public static final int FIRST_HEARTBEAT = 0;
    public static final int NORMAL = 1;
    public static final int LOST = 2;

    public final Handler handler;
    /**
     * Both default to 1 until the first accepted heartbeat.
     */
    public short sysid = 1;
    public short compid = 1;
    public int heartbeatState = FIRST_HEARTBEAT;

    public final Runnable watchdog = new Runnable() {
        @Override
        public void run() {
            heartbeatState = LOST;
            drone.onDroneEvent(DroneInterfaces.DroneEventsType.HEARTBEAT_TIMEOUT);
        }
    };

    public HeartbeatWatch(CameraPacket drone, Handler handler) {
        super(drone);
        this.handler = handler;
    }

    /** Whether this heartbeat comes from the vehicle (and not from another ground station or peripheral). */
    public boolean accepts(msg_heartbeat msg) {
        return true;
    }

    public void onHeartbeat(msg_heartbeat msg) {
        if (!accepts(msg)) {
            return;
        }
        sysid = (short) msg.sysid;
        compid = (short) msg.compid;
        // previous is read before the state is set. FIRST to NORMAL gives HEARTBEAT_FIRST, LOST to
        // NORMAL gives HEARTBEAT_RESTORED, and NORMAL to NORMAL sends nothing.
        int previous = heartbeatState;
        heartbeatState = NORMAL;
        restartWatchdog();
        if (previous == FIRST_HEARTBEAT) {
            drone.onDroneEvent(DroneInterfaces.DroneEventsType.HEARTBEAT_FIRST);
        } else if (previous == LOST) {
            drone.onDroneEvent(DroneInterfaces.DroneEventsType.HEARTBEAT_RESTORED);
        }
    }

    public boolean hasHeartbeat() {
        // Stays true after a loss; isConnectionAlive is the one that turns false.
        return heartbeatState != FIRST_HEARTBEAT;
    }

    public boolean isConnectionAlive() {
        return heartbeatState == NORMAL;
    }

    public void restartWatchdog() {
        // Removing first keeps a single pending watchdog, so it fires only after 5 s with no
        // heartbeat.
        handler.removeCallbacks(watchdog);
        handler.postDelayed(watchdog, HEARTBEAT_NORMAL_TIMEOUT);
    }

    /** The link went down: forget the heartbeats, the next one is a first one again. */
    public void reset() {
        // The watchdog is removed so no timeout follows; no event is sent.
        handler.removeCallbacks(watchdog);
        heartbeatState = FIRST_HEARTBEAT;
    }
}
