package com.galbedex.rcsdk.common.payload;

/** Video image flip as the camera's -x/-y flags give it; UNKNOWN until read. */
public enum FlipMode {
    /**
     * UNKNOWN is declared first, so an unread flip has ordinal 0.
     */
    UNKNOWN,
    None,
    Horizontal,
    Vertical,
    Horizontal_And_Vertical
}
