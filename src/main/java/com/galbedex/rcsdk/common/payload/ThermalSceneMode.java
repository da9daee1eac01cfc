/*
 * Maps two-character hex codes from "00" to "0F" to thermal scene modes in the same way as the
 * palette enum: each constant keeps its code for getValue, and find converts a received code back
 * to a constant, with UNKNOWN for anything else. find is reached through the single Companion
 * instance or the static wrapper.
 */
package com.galbedex.rcsdk.common.payload;

/**
 * The codes are contiguous, so every upper-case hex digit after "0" has a constant; gaps appear
 * only in the hash values, because the step from '9' (57) to 'A' (65) in the second character
 * moves the hash from 1545 to 1553.
 */
public enum ThermalSceneMode {
    UNKNOWN("-1"),
    DEFAULT("00"),
    PATROL("01"),
    MANUAL("02"),
    LOW_TEMP("03"),
    LINEAR("04"),
    LOW_CONTRAST("05"),
    HIGH_CONTRAST("06"),
    HIGH_LIGHT("07"),
    /**
     * RESERVE1 to RESERVE4 occupy codes "08" to "0B" and are returned by find like any other mode,
     * so callers see them rather than UNKNOWN.
     */
    RESERVE1("08"),
    RESERVE2("09"),
    RESERVE3("0A"),
    RESERVE4("0B"),
    RESCUE("0C"),
    URBAN("0D"),
    TEMP_MEASURE("0E"),
    OUTDOORS("0F");

    private final String value;

    ThermalSceneMode(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Null input skips the switch and returns UNKNOWN rather than throwing.
         */
        public final ThermalSceneMode find(String value) {
            if (value != null) {
                // Each case value is the String hash of its code, 48*31 plus the second character,
                // so "0F" gives 1488+70 = 1558. The equals check guards against other strings
                // sharing a hash, and lower-case or padded codes such as "0f" or " 0F" fall
                // through to UNKNOWN.
                switch (value.hashCode()) {
                    case 1536:
                        if (value.equals("00")) {
                            return DEFAULT;
                        }
                        break;
                    case 1537:
                        if (value.equals("01")) {
                            return PATROL;
                        }
                        break;
                    case 1538:
                        if (value.equals("02")) {
                            return MANUAL;
                        }
                        break;
                    case 1539:
                        if (value.equals("03")) {
                            return LOW_TEMP;
                        }
                        break;
                    case 1540:
                        if (value.equals("04")) {
                            return LINEAR;
                        }
                        break;
                    case 1541:
                        if (value.equals("05")) {
                            return LOW_CONTRAST;
                        }
                        break;
                    case 1542:
                        if (value.equals("06")) {
                            return HIGH_CONTRAST;
                        }
                        break;
                    case 1543:
                        if (value.equals("07")) {
                            return HIGH_LIGHT;
                        }
                        break;
                    case 1544:
                        if (value.equals("08")) {
                            return RESERVE1;
                        }
                        break;
                    case 1545:
                        if (value.equals("09")) {
                            return RESERVE2;
                        }
                        break;
                    case 1553:
                        if (value.equals("0A")) {
                            return RESERVE3;
                        }
                        break;
                    case 1554:
                        if (value.equals("0B")) {
                            return RESERVE4;
                        }
                        break;
                    case 1555:
                        if (value.equals("0C")) {
                            return RESCUE;
                        }
                        break;
                    case 1556:
                        if (value.equals("0D")) {
                            return URBAN;
                        }
                        break;
                    case 1557:
                        if (value.equals("0E")) {
                            return TEMP_MEASURE;
                        }
                        break;
                    case 1558:
                        if (value.equals("0F")) {
                            return OUTDOORS;
                        }
                        break;
                }
            }
            return UNKNOWN;
        }
    }

    public static final Companion Companion = new Companion();

    /** Kotlin callers reach the companion's lookup as ThermalSceneMode.find. */
    public static ThermalSceneMode find(String value) {
        return Companion.find(value);
    }
}
