/*
 * Mutable pair of ints, enable and ack, given to the constructor in that order with no checks.
 */
package com.galbedex.tower.basekit.model;

public final class SetVIOIDEvent {
    private int ack;
    private int enable;

    public SetVIOIDEvent(int enable, int ack) {
        this.enable = enable;
        this.ack = ack;
    }

    public final int getAck() {
        return this.ack;
    }

    public final int getEnable() {
        return this.enable;
    }

    public final void setAck(int ack) {
        this.ack = ack;
    }

    public final void setEnable(int enable) {
        this.enable = enable;
    }
}
