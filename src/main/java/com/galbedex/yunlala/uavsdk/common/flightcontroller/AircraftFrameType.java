package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** The motor layout, ArduPilot's FRAME_TYPE parameter. */
public enum AircraftFrameType {
    /**
     * The numbers jump from 5 to 10. Values 6 to 9 have no constant, and find maps them to
     * UNKNOWN.
     */
    PLUS(0), X(1), V(2), H(3), V_TAIL(4), A_TAIL(5), Y6B(10), Y6F(11), BETAFLIGHT_X(12), DJI_X(13),
    CLOCKWISE_X(14), I(15), UNKNOWN(-1);

    private final int value;

    AircraftFrameType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value, UNKNOWN when none has it. */
    public static AircraftFrameType find(int value) {
        for (AircraftFrameType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
