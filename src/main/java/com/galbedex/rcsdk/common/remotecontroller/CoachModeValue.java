package com.galbedex.rcsdk.common.remotecontroller;

/**
 * Trainer (coach) mode of the remote controller.
 */
public enum CoachModeValue {
    /**
     * UNKNOWN's value is -1, outside the 0..2 of the real modes.
     */
    UNKNOWN(-1), PPM(0), COACH(1), STUDENT(2);

    private final int value;

    CoachModeValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
