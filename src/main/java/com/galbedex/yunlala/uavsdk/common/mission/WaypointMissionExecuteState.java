package com.galbedex.yunlala.uavsdk.common.mission;

/** Where the waypoint mission stands. */
public enum WaypointMissionExecuteState {
    /**
     * Names stand as written. Switch on the constants rather than ordinals, so reordering stays
     * safe.
     */
    DISCONNECTED,
    INITIALIZING,
    READY,
    UPLOADING,
    DOWNLOADING,
    EXECUTING_PRE_PRARING,
    ENTER_WAYLINE,
    INTERRUPTED,
    FINISHED
}
