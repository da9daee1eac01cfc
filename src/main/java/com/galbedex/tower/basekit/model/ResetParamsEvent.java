package com.galbedex.tower.basekit.model;

/** Posted when the vehicle reports its default parameters restored (true) or that saving them failed (false). */
public class ResetParamsEvent {
    /**
     * false reports the failed save, not a reset still pending.
     */
    public final boolean reset;

    public ResetParamsEvent(boolean reset) {
        this.reset = reset;
    }

    public boolean isReset() {
        return reset;
    }
}
