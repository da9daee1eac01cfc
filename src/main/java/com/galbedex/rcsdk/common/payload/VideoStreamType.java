/*
 * Names the video stream a payload shows, visible or thermal, with integer codes. The Companion
 * converts ints or a thermal flag into a constant, and isDiffStatus compares a constant against
 * such a flag.
 */
package com.galbedex.rcsdk.common.payload;

public enum VideoStreamType {
    Unknown(-1),
    Visible(0),
    Thermal(1);

    private final int value;

    VideoStreamType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final class Companion {
        private Companion() {}

        public final VideoStreamType valueOf(int value) {
            for (VideoStreamType videoStreamType : VideoStreamType.values()) {
                if (videoStreamType.getValue() == value) {
                    return videoStreamType;
                }
            }
            return Unknown;
        }

        public final VideoStreamType valueOf(boolean thermal) {
            return thermal ? Thermal : Visible;
        }
    }

    public static final Companion Companion = new Companion();

    /** Kotlin callers reach the companion's lookup as VideoStreamType.valueOf(int). */
    public static VideoStreamType valueOf(int value) {
        return Companion.valueOf(value);
    }

    public boolean isDiffStatus(boolean thermal) {
        // Unknown differs from both streams, so it returns true for either flag, while
        // Thermal.isDiffStatus(true) is false.
        return thermal ? this != Thermal : this != Visible;
    }
}
