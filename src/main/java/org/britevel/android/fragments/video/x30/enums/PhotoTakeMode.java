package org.britevel.android.fragments.video.x30.enums;

/**
 * How the X30 camera takes a photo: one shot, one shot after a delay, or a run of shots. Stored in
 * the camera preferences by its index.
 */
public enum PhotoTakeMode {
    SINGLE(0),
    DELAY(1),
    SUCCESSIVE(2);

    private final int index;

    PhotoTakeMode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** The mode stored under this index; SINGLE for an index no mode has. */
    public static PhotoTakeMode valueOf(int index) {
        // Example: an index of 5 read from old preferences falls back to SINGLE. The index, not
        // ordinal(), is what is stored.
        for (PhotoTakeMode mode : values()) {
            if (mode.index == index) {
                return mode;
            }
        }
        return SINGLE;
    }
}
