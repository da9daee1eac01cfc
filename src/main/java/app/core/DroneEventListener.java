package app.core;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import app.drone.CameraPacket;

/** Hears what happens on a vehicle. */
public interface DroneEventListener {

    /**
     * Called with the event and the vehicle it happened on.
     */
    void onDroneEvent(DroneInterfaces.DroneEventsType event, CameraPacket drone);
}
