/*
 * Video resolution choice; allResolutions returns a fresh array of all four constants in
 * declaration order, with UNKNOWN first.
 */
package com.galbedex.rcsdk.aicamera;

/**
 * 未知、320 × 180、640 × 360、1280 × 720
 */
public enum Resolution2 {
    UNKNOWN,
    VIDEO_320x180,
    VIDEO_640x360,
    VIDEO_1280x720;

    public static Resolution2[] allResolutions() {
        return new Resolution2[]{UNKNOWN,VIDEO_320x180, VIDEO_640x360, VIDEO_1280x720};
    }
}
