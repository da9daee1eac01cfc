/*
 * Maps two-character hex codes to thermal colour palettes and back: each constant stores its code,
 * getValue returns it, and find turns an incoming code into a constant. Lookup goes through a
 * single Companion instance, with a static find on the enum delegating to it, so both entry points
 * give the same result.
 */
package com.galbedex.rcsdk.common.payload;

/**
 * Codes are upper-case hex strings, and there is no constant for "02", so find("02") yields
 * UNKNOWN.
 */
public enum ThermalPalette {
    /**
     * UNKNOWN is the fallback for null or unmatched input; no case in find matches its own "-1"
     * code, though passing "-1" still returns UNKNOWN through the fallback.
     */
    UNKNOWN("-1"),
    WHITE_HOT("01"),
    SEPIA("03"),
    IRONBOW("04"),
    RAINBOW("05"),
    NIGHT("06"),
    AURORA("07"),
    RED_HOT("08"),
    JUNGLE("09"),
    MEDICAL("0A"),
    BLACK_HOT("0B"),
    GLORY_HOT("0C");

    private final String value;

    ThermalPalette(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static final class Companion {
        private Companion() {}

        public final ThermalPalette find(String value) {
            if (value != null) {
                // Switching on String.hashCode first and then confirming with equals narrows each
                // input to one candidate; for example "0A" hashes to 48*31+65 = 1553. Matching is
                // case-sensitive: "0a" hashes to 1585, hits no case and ends as UNKNOWN.
                switch (value.hashCode()) {
                    case 1537:
                        if (value.equals("01")) {
                            return WHITE_HOT;
                        }
                        break;
                    case 1539:
                        if (value.equals("03")) {
                            return SEPIA;
                        }
                        break;
                    case 1540:
                        if (value.equals("04")) {
                            return IRONBOW;
                        }
                        break;
                    case 1541:
                        if (value.equals("05")) {
                            return RAINBOW;
                        }
                        break;
                    case 1542:
                        if (value.equals("06")) {
                            return NIGHT;
                        }
                        break;
                    case 1543:
                        if (value.equals("07")) {
                            return AURORA;
                        }
                        break;
                    case 1544:
                        if (value.equals("08")) {
                            return RED_HOT;
                        }
                        break;
                    case 1545:
                        if (value.equals("09")) {
                            return JUNGLE;
                        }
                        break;
                    case 1553:
                        if (value.equals("0A")) {
                            return MEDICAL;
                        }
                        break;
                    case 1554:
                        if (value.equals("0B")) {
                            return BLACK_HOT;
                        }
                        break;
                    case 1555:
                        if (value.equals("0C")) {
                            return GLORY_HOT;
                        }
                        break;
                }
            }
            return UNKNOWN;
        }
    }

    public static final Companion Companion = new Companion();

    /** Kotlin callers reach the companion's lookup as ThermalPalette.find. */
    public static ThermalPalette find(String value) {
        return Companion.find(value);
    }
}
