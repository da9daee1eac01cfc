/*
 * Maps roller modes to ints: UNKNOWN is -1, ABSOLUTE is 0, and twenty-one incremental steps take 1
 * to 21. The lookup turns an int back into a constant and gives UNKNOWN for anything else.
 */
package com.galbedex.rcsdk.common.remotecontroller;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum RollerModeValue {
    UNKNOWN(-1),
    ABSOLUTE(0),
    /**
     * The name suffix rises by 5 while the value rises by 1, so suffix = (value - 1) * 5. For
     * example, INCREMENTAL_50 has value 11, and (11 - 1) * 5 = 50.
     */
    INCREMENTAL_0(1),
    INCREMENTAL_5(2),
    INCREMENTAL_10(3),
    INCREMENTAL_15(4),
    INCREMENTAL_20(5),
    INCREMENTAL_25(6),
    INCREMENTAL_30(7),
    INCREMENTAL_35(8),
    INCREMENTAL_40(9),
    INCREMENTAL_45(10),
    INCREMENTAL_50(11),
    INCREMENTAL_55(12),
    INCREMENTAL_60(13),
    INCREMENTAL_65(14),
    INCREMENTAL_70(15),
    INCREMENTAL_75(16),
    INCREMENTAL_80(17),
    INCREMENTAL_85(18),
    INCREMENTAL_90(19),
    INCREMENTAL_95(20),
    INCREMENTAL_100(21);
    
    public static final Companion Companion = new Companion(null);
    private final int value;

    private RollerModeValue(int value) {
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
         * Linear scan over all 23 constants in declaration order. For example, 11 gives
         * INCREMENTAL_50, while 22 or -5 gives UNKNOWN, the same as an input of -1.
         */
        public final RollerModeValue valueOf(int value) {
            RollerModeValue[] values = RollerModeValue.values();
            int length = values.length;
            int index = 0;
            while (index < length) {
                RollerModeValue rollerModeValue = values[index];
                index++;
                if (rollerModeValue.getValue() == value) {
                    return rollerModeValue;
                }
            }
            return RollerModeValue.UNKNOWN;
        }
    }
}
