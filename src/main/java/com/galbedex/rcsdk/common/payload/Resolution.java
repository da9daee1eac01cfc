/*
 * Video resolutions paired with single-digit string codes. The companion's find turns a received
 * code back into a resolution, and getValue gives the code to send.
 */
package com.galbedex.rcsdk.common.payload;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Resolution {
    /**
     * UNKNOWN carries "-1". find never returns UNKNOWN for "-1" as a match; it reaches UNKNOWN
     * only through the default branch.
     */
    UNKNOWN("-1"), R_720P("0"), R_1080P("1"), R_2K("2"), R_4K("3");

    public static final Companion Companion = new Companion(null);
    private final String value;

    public final String getValue() {
        return this.value;
    }

    private Resolution(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Matches "0" to "3" exactly, so "1" gives R_1080P. Null, an empty string, "-1", or any
         * other text returns UNKNOWN. Codes with padding, such as "01", are not accepted.
         */
        public final Resolution find(String value) {
            if (value != null) {
                switch (value) {
                    case "0":
                        return Resolution.R_720P;
                    case "1":
                        return Resolution.R_1080P;
                    case "2":
                        return Resolution.R_2K;
                    case "3":
                        return Resolution.R_4K;
                    default:
                        break;
                }
            }
            return Resolution.UNKNOWN;
        }
    }
}
