package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** Severity of a status text, as MAVLink's MAV_SEVERITY numbers it (0 emergency .. 7 debug). */
public enum Severity {
    /**
     * A lower number means more severe: EMERGENCY is 0 and DEBUG is 7. UNKNOWN(-1) would sort
     * before all of them by value.
     */
    EMERGENCY(0), ALERT(1), CRITICAL(2), ERROR(3), WARNING(4), NOTICE(5), INFO(6), DEBUG(7), UNKNOWN(-1);

    private final int value;

    Severity(int value) {
        this.value = value;
    }

    /**
     * This accessor is named value(), unlike getValue() in the other enums.
     */
    public int value() {
        return value;
    }

    /** The severity of that MAV_SEVERITY number; UNKNOWN for any other. */
    public static Severity find(int value) {
        for (Severity severity : values()) {
            if (severity.value == value) {
                return severity;
            }
        }
        return UNKNOWN;
    }
}
