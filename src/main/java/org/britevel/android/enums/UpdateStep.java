package org.britevel.android.enums;

/**
 * Where a flight-controller firmware update stands: idle, the parameters being saved to the
 * vehicle before the update, saved, and the firmware being written. value is the progress (0-100)
 * the Sky update pages show for the step.
 */
public enum UpdateStep {
    /**
     * Progress rises with each step and no step reaches 100.
     */
    IDLE(0),
    STEP1_SAVE_PARAM(20),
    STEP2_SAVE_OK(40),
    STEP3_START_UPDATING(60);

    private final int value;

    UpdateStep(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
