/*
 * Narrows HeartbeatWatch's filter for ArduPilot links; everything else is inherited.
 */
package manager;

import android.os.Handler;

import com.IxbeNex.minimal.msg_heartbeat;

import app.drone.CameraPacket;

/**
 * The heartbeat watch of an ArduPilot vehicle: heartbeats of ground stations, gimbals and other
 * peripherals (MAV_TYPE_GCS 6, MAV_AUTOPILOT_INVALID 8) on the same link are not the vehicle's.
 */
public class ApmHeartbeatWatch extends HeartbeatWatch {

    public ApmHeartbeatWatch(CameraPacket drone, Handler handler) {
        super(drone, handler);
    }

    @Override
    public boolean accepts(msg_heartbeat msg) {
        // Failing either test is enough: a GCS heartbeat is refused whatever its autopilot field,
        // and a refused one leaves the ids and the watchdog untouched.
        return msg.type != 6 && msg.autopilot != 8;
    }
}
