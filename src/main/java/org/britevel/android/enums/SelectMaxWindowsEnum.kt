package org.britevel.android.enums

/**
 * Which pane of the flight screen is maximised: the map, or the first or second video slot
 * (AppConnectCfg.maxWindows; the video fragments enable their left/right controls from it).
 */
enum class SelectMaxWindowsEnum {
    /**
     * A single value, so only one pane is maximised at a time.
     */
    MAP,
    VIDEO1,
    VIDEO2
}
