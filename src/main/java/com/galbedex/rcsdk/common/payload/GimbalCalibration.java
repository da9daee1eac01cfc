package com.galbedex.rcsdk.common.payload;

/** Horizontal or vertical gimbal calibration (PTZ 0C, 0D). */
public enum GimbalCalibration {
    /**
     * No UNKNOWN entry: every value names one calibration to run.
     */
    H_CALIBRATION,
    V_CALIBRATION
}
