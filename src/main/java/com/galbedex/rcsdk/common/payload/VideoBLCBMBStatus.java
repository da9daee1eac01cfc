package com.galbedex.rcsdk.common.payload;

/**
 * Which of backlight compensation (BLC) and the BMB correction is on; the camera runs at most one.
 */
public enum VideoBLCBMBStatus {
    /**
     * A single value, so both corrections at once cannot be expressed.
     */
    NONE,
    BLC,
    BMB
}
