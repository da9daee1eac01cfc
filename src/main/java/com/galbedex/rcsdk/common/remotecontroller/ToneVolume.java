/*
 * Maps tone volume levels to ints and back, with UNKNOWN for any int that matches no constant.
 */
package com.galbedex.rcsdk.common.remotecontroller;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ToneVolume {
    UNKNOWN(-1),
    CLOSE(0),
    /**
     * Values rise from HIGH (1) to LOW (3), so a larger value does not mean a louder setting.
     */
    HIGH(1),
    MEDIUM(2),
    LOW(3);
    
    public static final Companion Companion = new Companion(null);
    private final int value;

    private ToneVolume(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Scans the constants in order and returns the first with a matching value. For example, 3
         * gives LOW and 4 gives UNKNOWN, and -1 also gives UNKNOWN.
         */
        public final ToneVolume valueOf(int value) {
            ToneVolume[] values = ToneVolume.values();
            int length = values.length;
            int index = 0;
            while (index < length) {
                ToneVolume toneVolume = values[index];
                index++;
                if (toneVolume.getValue() == value) {
                    return toneVolume;
                }
            }
            return ToneVolume.UNKNOWN;
        }
    }
}
