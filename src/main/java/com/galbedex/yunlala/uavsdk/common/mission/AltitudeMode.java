package com.galbedex.yunlala.uavsdk.common.mission;

/** How a waypoint's altitude is taken: above home (MAVLink frame 3) or above mean sea level (frame 10). */
public enum AltitudeMode {
    /**
     * The ordinals are not the frame numbers, so map each constant explicitly.
     */
    RELATIVE,
    ABSOLUTE
}
