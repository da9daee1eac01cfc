package org.britevel.android.fragments.video.x30.enums;

/** The wait in seconds before a delayed X30 photo; stored in the camera preferences by its time. */
public enum DelayTime {
    ZERO(0),
    THREE(3);

    private final int time;

    DelayTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    /** The delay of this many seconds; ZERO for a time no delay has. */
    public static DelayTime valueOf(int time) {
        for (DelayTime delay : values()) {
            if (delay.time == time) {
                return delay;
            }
        }
        return ZERO;
    }
}
