package com.galbedex.yunlala.uavsdk.common.mission;

/** Told each change of the waypoint mission's state. */
public interface WaypointMissionExecuteStateListener {
    /**
     * Enum constants are single instances, so compare missionState with ==.
     */
    void onMissionStateUpdate(WaypointMissionExecuteState missionState);
}
