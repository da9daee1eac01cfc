package com.galbedex.rcsdk.common.airlink;

/**
 * A sky-end device on the G link, by the id the link reports.
 */
public enum GLinkSkyDevice {
    /**
     * Only GR03 (3) is known; any other id, e.g. 1, gives UNKNOWN, which find(-1) also returns.
     */
    UNKNOWN(-1), GR03(3);

    private final int value;

    GLinkSkyDevice(int value) {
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
        public final GLinkSkyDevice find(int value) {
            for (GLinkSkyDevice item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }
}
