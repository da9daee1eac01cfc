package com.galbedex.tower.basekit.model;

/**
 * The video link the user picked for the 4G page: 0 automatic (by signal), 1 the 2.4G image link
 * only, 2 4G video only.
 */
public final class Switch4GOr2D4GLinkEvent {
    /**
     * Only 0, 1 and 2 carry a meaning; nothing here checks the range.
     */
    private final int mode;

    public Switch4GOr2D4GLinkEvent(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return this.mode;
    }
}
