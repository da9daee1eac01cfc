package com.galbedex.rcsdk.common.payload;

/**
 * Video resolutions of the C10 Pro's T31 camera.
 */
public enum T31Resolution {
    /**
     * UNKNOWN is ordinal 0; the three sizes are all 16:9.
     */
    UNKNOWN,
    VIDEO_320x180,
    VIDEO_640x360,
    VIDEO_1280x720
}
