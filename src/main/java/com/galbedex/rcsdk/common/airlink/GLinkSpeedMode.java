package com.galbedex.rcsdk.common.airlink;

/**
 * G-link speed mode: normal flight traffic, or the link favouring the upload (RC to air unit) or the
 * download (air unit to RC) direction.
 */
public enum GLinkSpeedMode {
    NORMAL(0), UPLOAD(1), DOWNLOAD(2);

    private final int value;

    GLinkSpeedMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** The constant with that value; NORMAL when none has it. */
        public final GLinkSpeedMode find(int value) {
            for (GLinkSpeedMode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            // There is no UNKNOWN here: an unlisted value such as 5 gives NORMAL,
            // indistinguishable from a reported 0.
            return NORMAL;
        }
    }
}
