package com.galbedex.tower.basekit.model;

/**
 * Posted when a camera link comes up and the video pages should ask the camera whether it is
 * recording; refresh says the record state is to be read again.
 */
public final class ChangeFPVRecordStateEvent {
    /**
     * Final, so a posted event cannot change under its subscribers.
     */
    private final boolean refresh;

    public ChangeFPVRecordStateEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
