package com.galbedex.rcsdk.common.airlink;

/**
 * Baud rate of the receiver output; value is the code sent in the frame.
 */
public enum ReceiverBaudRate {
    UNKNOWN(-1), B100000(0), B115200(1);

    private final int value;

    ReceiverBaudRate(int value) {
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
        public final ReceiverBaudRate find(byte value) {
            // A byte widens with its sign, so 0xFF reads as -1 and lands on UNKNOWN, as any
            // unlisted code does.
            for (ReceiverBaudRate item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }
}
