package org.britevel.services.android.impl.core.drone;

/** What the vehicle side tells its listeners about. */
public class DroneInterfaces {

    /**
     * Each value names one kind of change the vehicle side reports; a listener receives one of
     * these per event, so removing or renaming a value touches every listener.
     */
    public enum DroneEventsType {
        CONNECTED,
        DISCONNECTED,
        HEARTBEAT_FIRST,
        HEARTBEAT_RESTORED,
        HEARTBEAT_TIMEOUT,
        STATE,
        ARMING,
        MODE,
        TYPE,
        ATTITUDE,
        ALTITUDE,
        SPEED,
        BATTERY,
        GPS,
        HOME,
        SIGNAL,
        RC_IN,
        RC_OUT,
        FIRMWARE,
        PARAMETER,
        PARAMETERS_REFRESH_STARTED,
        PARAMETERS_DOWNLOADED,
        MISSION_RECEIVED,
        MISSION_SENT,
        MISSION_UPDATE,
        MISSION_WP_UPDATE,
        GUIDEDPOINT,
        FOLLOW_START,
        FOLLOW_STOP,
        FOLLOW_UPDATE,
        MAGNETOMETER,
        CALIBRATION_IMU,
        CAM_PICTURE_COUNT,
        AUTOPILOT_WARNING
    }
}
