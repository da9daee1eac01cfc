package org.britevel.android.enums;

/**
 * Where a flight-controller firmware update stands: idle, the parameters being saved to the
 * vehicle before the update, saved, and the firmware being written.
 */
public enum UpdateStep {
    IDLE,
    STEP1_SAVE_PARAM,
    STEP2_SAVE_OK,
    STEP3_START_UPDATING
}
