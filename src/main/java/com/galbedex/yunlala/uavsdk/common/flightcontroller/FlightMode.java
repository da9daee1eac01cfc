package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** The flight mode: a copter's custom_mode number in the heartbeat. */
public enum FlightMode {
    /**
     * These are the vehicle's numbers, not ordinals. Gaps such as 8, 10 and 12 map to UNKNOWN
     * through find.
     */
    STABILIZE(0), ACRO(1), ALT_HOLD(2), AUTO(3), GUIDED(4), LOITER(5), RTL(6), CIRCLE(7), LAND(9), DRIFT(11),
    SPORT(13), FLIP(14), AUTOTUNE(15), POSHOLD(16), BRAKE(17), THROW(18), AVOID_ADSB(19), GUIDED_NOGPS(20),
    SMART_RTL(21), UNKNOWN(-1);

    private final int value;

    FlightMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value, UNKNOWN when none has it. */
    public static FlightMode find(int value) {
        for (FlightMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
