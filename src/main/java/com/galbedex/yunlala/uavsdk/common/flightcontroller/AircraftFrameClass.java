package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** The frame class, ArduPilot's FRAME_CLASS parameter. */
public enum AircraftFrameClass {
    /**
     * Values follow the parameter's numbers. UNKNOWN(-1) marks a number that is not listed and is
     * never a parameter value.
     */
    UNDEFINED(0), QUAD(1), HEXA(2), OCTA(3), OCTAQUAD(4), Y6(5), HELI(6), TRI(7), SINGLE(8), COAX(9),
    BICOPTER(10), HELI_DUAL(11), DODECAHEXA(12), HELI_QUAD(13), DECA(14), UNKNOWN(-1);

    private final int value;

    AircraftFrameClass(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value, UNKNOWN when none has it. */
    public static AircraftFrameClass find(int value) {
        // A linear search over values(). An input of -1 also maps to UNKNOWN.
        for (AircraftFrameClass item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
