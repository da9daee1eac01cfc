package com.galbedex.rcsdk.common;

/**
 * The remote-controller models the SDK drives (RCSDKUtils.getDeviceType tells them from the
 * build model). value is the number a device list carries (GpioCommand), 0 for none.
 */
public enum DeviceType {
    /**
     * The numbers, not the order, are what findForValue matches, so changing a value changes which
     * device a list names.
     */
    UNKNOWN(0), H16(1), H12(2), H12Pro(3), H20(4), H30(5), G12(6), G16(7), G20(8), G30(9), TC3(10);

    public static final Companion Companion = new Companion();

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The type with that value, UNKNOWN when none has it. */
        public DeviceType findForValue(int value) {
            for (DeviceType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            // Both 0 and any unlisted number give UNKNOWN, so the two cannot be told apart.
            return UNKNOWN;
        }
    }
}
