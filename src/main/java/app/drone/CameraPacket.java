package app.drone;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import terrain.TerrainPointHolder;

/** The vehicle as its parts (state, parameters, mission, tasks) see it: what they ask of it and tell it. */
public interface CameraPacket {

    /** The vehicle's MAV_TYPE (2 quadrotor, 1 fixed wing, 10 rover, ...); 0 before its first heartbeat. */
    int getType();

    TerrainPointHolder getMissionManager();

    /** Tells the vehicle's listeners (and the clients behind them) that something changed. */
    void onDroneEvent(DroneInterfaces.DroneEventsType event);

    /**
     * A listener added here hears the vehicle's events; add and remove listeners in pairs.
     */
    void addDroneListener(app.core.DroneEventListener listener);

    void removeDroneListener(app.core.DroneEventListener listener);
}
