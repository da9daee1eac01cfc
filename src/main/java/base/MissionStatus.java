package base;

/** Where the vehicle is in its mission: the current item's sequence number (MISSION_CURRENT). */
public class MissionStatus {
    /**
     * 0 until the first MISSION_CURRENT; VehicleBase raises its event only on change.
     */
    public int currentWaypoint;
}
