/*
 * Two-character codes for gimbal action modes. getValue gives the code for a mode, and the
 * companion's find turns a received code back into a mode.
 */
package com.galbedex.rcsdk.common.payload;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PocoGimbalActionMode {
    UNKNOWN("FF"), FOLLOW("00"), PITCH_LOCK("01"), SHUTDOWN("10");

    public static final Companion Companion = new Companion(null);
    private final String value;

    public final String getValue() {
        return this.value;
    }

    private PocoGimbalActionMode(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The hash code only narrows the choice, and equals confirms the match. For example, "01"
         * hashes to 48*31+49 = 1537, passes equals("01"), and gives PITCH_LOCK. Null, any code not
         * listed, and "FF" itself all fall through to UNKNOWN.
         */
        public final PocoGimbalActionMode find(String value) {
            if (value != null) {
                int hashCode = value.hashCode();
                if (hashCode != 1536) {
                    if (hashCode != 1537) {
                        if (hashCode == 1567) {
                            if (value.equals("10")) {
                                return PocoGimbalActionMode.SHUTDOWN;
                            }
                        }
                    } else if (value.equals("01")) {
                        return PocoGimbalActionMode.PITCH_LOCK;
                    }
                } else if (value.equals("00")) {
                    return PocoGimbalActionMode.FOLLOW;
                }
            }
            return PocoGimbalActionMode.UNKNOWN;
        }
    }
}
