package core;

import app.drone.CameraPacket;

/** A part of the vehicle (state, heartbeat, managers, tasks) that reaches the vehicle it belongs to. */
public class DroneVariable {
    /**
     * The vehicle this part belongs to; final, so it is never reassigned.
     */
    public final CameraPacket drone;

    public DroneVariable(CameraPacket drone) {
        this.drone = drone;
    }
}
