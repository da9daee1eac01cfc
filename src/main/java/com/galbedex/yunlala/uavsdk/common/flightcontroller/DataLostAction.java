package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** What the vehicle does when the ground station's data link is lost (FS_GCS_ENABLE). */
public enum DataLostAction {
    /**
     * LAND is 5 here but 3 in RCLostAction. Never map one enum onto the other by value or ordinal.
     */
    DISABLED(0), RTL(1), CONTINUE_MISSION(2), SMART_RTL_OR_RTL(3), SMART_RTL_OR_LAND(4), LAND(5), UNKNOWN(-1);

    private final int value;

    DataLostAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value, UNKNOWN when none has it. */
    public static DataLostAction find(int value) {
        for (DataLostAction item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
