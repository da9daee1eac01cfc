package app.vehicle;

import android.content.Context;
import android.os.Handler;

import evnorix.EvnoRix;
import listener.DroneListener;

/**
 * The vehicle the drone service makes when an ArduPilot flight controller's heartbeat arrives: copter,
 * plane or rover alike, its frame read from its heartbeats (MAV_TYPE) and its modes chosen by it.
 */
public class ArduPilotVehicle extends ApmVehicle {

    /**
     * Adds nothing to ApmVehicle; the frame type and modes are set later, as heartbeats are read.
     */
    public ArduPilotVehicle(String id, Context context, EvnoRix link, Handler handler, DroneListener droneListener) {
        super(id, context, link, handler, droneListener);
    }
}
