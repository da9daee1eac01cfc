package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** What the vehicle does when the remote controller's signal is lost (FS_THR_ENABLE). */
public enum RCLostAction {
    /**
     * LAND is 3 here but 5 in DataLostAction. Each enum keeps its own parameter's numbers.
     */
    DISABLED(0), RTL(1), CONTINUE_MISSION(2), LAND(3), SMART_RTL_OR_RTL(4), SMART_RTL_OR_LAND(5), UNKNOWN(-1);

    private final int value;

    RCLostAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that value, UNKNOWN when none has it. */
    public static RCLostAction find(int value) {
        for (RCLostAction item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
