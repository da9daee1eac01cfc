package com.galbedex.rcsdk.common.remotecontroller;

/**
 * The switch that hands control over in trainer mode.
 */
public enum CoachSwitch {
    /**
     * SW1..SW4 carry 0..3, one below their names; UNKNOWN carries -1.
     */
    UNKNOWN(-1), SW1(0), SW2(1), SW3(2), SW4(3);

    private final int value;

    CoachSwitch(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
