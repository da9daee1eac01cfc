package com.galbedex.rcsdk.common.airlink;

/**
 * Baud rate of an air-link UART; value is the rate itself.
 */
public enum UartBaudRate {
    /**
     * Unlike ReceiverBaudRate, the value is the rate itself, so getValue and getBaud return the
     * same number, such as 115200.
     */
    UNKNOWN(-1), B9600(9600), B57600(57600), B115200(115200), B921600(921600);

    private final int value;

    UartBaudRate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getBaud() {
        return value;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** The constant with that value; UNKNOWN when none has it. */
        public final UartBaudRate find(int value) {
            // An unlisted rate such as 38400 gives UNKNOWN, never an exception.
            for (UartBaudRate item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }
}
