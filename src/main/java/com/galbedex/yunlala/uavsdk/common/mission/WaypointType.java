package com.galbedex.yunlala.uavsdk.common.mission;

/** What a waypoint does: its MAVLink mission command. */
public enum WaypointType {
    NORMAL(16),        // MAV_CMD_NAV_WAYPOINT
    LOITER_TIME(19),   // MAV_CMD_NAV_LOITER_TIME
    RETURN_TO_LAUNCH(20), // MAV_CMD_NAV_RETURN_TO_LAUNCH
    LAND(21),          // MAV_CMD_NAV_LAND
    TAKEOFF(22),       // MAV_CMD_NAV_TAKEOFF
    /**
     * SET_HOME is a DO command, not a navigation command, so it adds no point to fly to.
     */
    SET_HOME(179),     // MAV_CMD_DO_SET_HOME
    UNKNOWN(-1);

    private final int value;

    WaypointType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a mission item's command number. Any command not listed becomes UNKNOWN.
     */
    public static WaypointType find(int value) {
        for (WaypointType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
