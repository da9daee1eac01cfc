package com.galbedex.rcsdk.common.payload;

/**
 * Whether the AI camera is following its target (report flag 1) or not.
 */
public enum TrackStatus {
    Tracking,
    Stop;

    /** True once the camera has lost or dropped its target. */
    public boolean isStop() {
        // Tracking is the only other value, so isStop means not tracking.
        return this == Stop;
    }
}
