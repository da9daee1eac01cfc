/*
 * Two-character codes for grip modes. The first character picks front (0) or after (1), and the
 * second picks upright, right, inverted or left (0 to 3). The companion's find turns a received
 * code back into a mode.
 */
package com.galbedex.rcsdk.common.payload;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PocoGimbalGripMode {
    UNKNOWN("FF"), FRONT_UPRIGHT("00"), FRONT_RIGHT("01"), FRONT_INVERTED("02"), FRONT_LEFT("03"), AFTER_UPRIGHT("10"), AFTER_RIGHT("11"), AFTER_INVERTED("12"), AFTER_LEFT("13");

    public static final Companion Companion = new Companion(null);
    private final String value;

    public final String getValue() {
        return this.value;
    }

    private PocoGimbalGripMode(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Null returns UNKNOWN at once. A non-null value is matched by its String.hashCode and
         * then checked with equals, so two strings that share a hash cannot give a false match.
         */
        public final PocoGimbalGripMode find(String value) {
            if (value != null) {
                int hashCode = value.hashCode();
                // Hash codes for "00" to "03" follow from 48*31 plus the second character. For
                // example, "02" gives 1488+50 = 1538, which means FRONT_INVERTED.
                switch (hashCode) {
                    case 1536:
                        if (!value.equals("00")) {
                            break;
                        }
                        return PocoGimbalGripMode.FRONT_UPRIGHT;
                    case 1537:
                        if (!value.equals("01")) {
                            break;
                        }
                        return PocoGimbalGripMode.FRONT_RIGHT;
                    case 1538:
                        if (!value.equals("02")) {
                            break;
                        }
                        return PocoGimbalGripMode.FRONT_INVERTED;
                    case 1539:
                        if (!value.equals("03")) {
                            break;
                        }
                        return PocoGimbalGripMode.FRONT_LEFT;
                    // Codes starting with "1" hash 31 higher, so "10" to "13" give 1567 to 1570. A
                    // hash that matches no case, or a failed equals, breaks out to UNKNOWN, and
                    // that includes "FF".
                    default:
                        switch (hashCode) {
                            case 1567:
                                if (!value.equals("10")) {
                                    break;
                                }
                                return PocoGimbalGripMode.AFTER_UPRIGHT;
                            case 1568:
                                if (!value.equals("11")) {
                                    break;
                                }
                                return PocoGimbalGripMode.AFTER_RIGHT;
                            case 1569:
                                if (!value.equals("12")) {
                                    break;
                                }
                                return PocoGimbalGripMode.AFTER_INVERTED;
                            case 1570:
                                if (!value.equals("13")) {
                                    break;
                                }
                                return PocoGimbalGripMode.AFTER_LEFT;
                            default:
                                break;
                        }
                        break;
                }
            }
            return PocoGimbalGripMode.UNKNOWN;
        }
    }
}
