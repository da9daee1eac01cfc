/*
 * Maps fan control states to fixed ints and back, with UNKNOWN as the answer for any int that
 * matches no constant.
 */
package com.galbedex.rcsdk.common.remotecontroller;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum FanControlMode {
    UNKNOWN(-1),
    CLOSE(0),
    OPEN(1),
    AUTO(2);
    
    /**
     * Holds the int-to-constant lookup, which is separate from the enum's built-in
     * valueOf(String).
     */
    public static final Companion Companion = new Companion(null);
    private final int value;

    private FanControlMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this only forwards to the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Scans the constants in declaration order and returns the first with a matching value.
         * For example, 2 gives AUTO and 7 gives UNKNOWN. An input of -1 also gives UNKNOWN, so
         * that result cannot tell -1 apart from an unmatched int.
         */
        public final FanControlMode valueOf(int value) {
            FanControlMode[] values = FanControlMode.values();
            int length = values.length;
            int index = 0;
            while (index < length) {
                FanControlMode fanControlMode = values[index];
                index++;
                if (fanControlMode.getValue() == value) {
                    return fanControlMode;
                }
            }
            return FanControlMode.UNKNOWN;
        }
    }
}
