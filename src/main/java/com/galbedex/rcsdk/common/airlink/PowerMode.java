package com.galbedex.rcsdk.common.airlink;

/**
 * Transmit power control: open loop or closed loop.
 */
public enum PowerMode {
    /**
     * UNKNOWN carries -1, apart from the real modes' codes 0 and 1.
     */
    UNKNOWN(-1), OPEN_LOOP_MODE(0), CLOSE_LOOP_MODE(1);

    private final int value;

    PowerMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
