package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** The GPS fix (GPS_RAW_INT fix_type). */
public enum GPSFixType {
    /**
     * NO_GPS means no receiver and NO_FIX a receiver without a fix. Only FIX_2D and above carry a
     * position.
     */
    NO_GPS(0), NO_FIX(1), FIX_2D(2), FIX_3D(3), DGPS(4), RTK_FLOAT(5), RTK_FIXED(6), STATIC(7), PPP(8), UNKNOWN(-1);

    private final int value;

    GPSFixType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value, UNKNOWN when none has it. */
    public static GPSFixType find(int value) {
        for (GPSFixType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
