package com.galbedex.rcsdk.common.airlink;

/**
 * Air-link channel bandwidth; value is the index the link takes (1.4, 3, 5, 10, 15, 20 MHz).
 */
public enum BandwidthValue {
    /**
     * Values are indices, not MHz: BW10M is 3, so find(10) gives UNKNOWN, not 10 MHz.
     */
    UNKNOWN(-1), BW1_4M(0), BW3M(1), BW5M(2), BW10M(3), BW15M(4), BW20M(5);

    private final int value;

    BandwidthValue(int value) {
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
        public final BandwidthValue find(int value) {
            for (BandwidthValue item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }
}
