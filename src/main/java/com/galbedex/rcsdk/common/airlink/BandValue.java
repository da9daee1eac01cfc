package com.galbedex.rcsdk.common.airlink;

/**
 * Air-link frequency band; value is the band code the link reports (0, 1, 2).
 */
public enum BandValue {
    /**
     * The band codes are 0..2, so find(3) gives UNKNOWN, as does find(-1).
     */
    UNKNOWN(-1), Band_1G(0), Band_2G(1), Band_5G(2);

    private final int value;

    BandValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Java reaches the lookup as BandValue.Companion.find(code).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** The constant with that value; UNKNOWN when none has it. */
        public final BandValue find(int value) {
            for (BandValue item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }
}
