package org.britevel.android.utils.prefs;

/** What the map camera follows: nothing, the vehicle, or the user's own location. */
public enum AutoPanMode {
    /**
     * The camera is not moved by itself.
     */
    DISABLED,
    DRONE,
    USER
}
