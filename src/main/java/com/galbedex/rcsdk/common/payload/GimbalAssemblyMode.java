package com.galbedex.rcsdk.common.payload;

/** How the gimbal is mounted: hanging below or inverted (PTZ 0A, 0B). */
public enum GimbalAssemblyMode {
    /**
     * Only two mounts; there is no UNKNOWN value for an unread mode.
     */
    HOISTING,
    INVERSION
}
