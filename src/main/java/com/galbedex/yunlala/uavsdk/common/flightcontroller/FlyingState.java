package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** The vehicle's system state from its heartbeat (MAV_STATE); NONE until it has one. */
public enum FlyingState {
    /**
     * NONE(0) is a real heartbeat value, distinct from UNKNOWN, which covers numbers outside 0 to
     * 8.
     */
    NONE(0), BOOT(1), CALIBRATING(2), STANDBY(3), ACTIVE(4), CRITICAL(5), EMERGENCY(6), POWEROFF(7),
    FLIGHT_TERMINATION(8), UNKNOWN(-1);

    private final int value;

    FlyingState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value, UNKNOWN when none has it. */
    public static FlyingState find(int value) {
        for (FlyingState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
