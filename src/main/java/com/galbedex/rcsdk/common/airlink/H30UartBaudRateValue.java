package com.galbedex.rcsdk.common.airlink;

/**
 * Baud rate of an H30 UART; value is the code sent in the frame.
 */
public enum H30UartBaudRateValue {
    UNKNOWN(-1), B9600(0), B57600(1), B115200(2), B921600(3);

    private final int value;

    H30UartBaudRateValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** The constant with that value; UNKNOWN when none has it. */
        public final H30UartBaudRateValue find(byte value) {
            for (H30UartBaudRateValue item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }
}
