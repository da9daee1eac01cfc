/*
 * Mutable holder for three ints, rf, ack and result. equalRf tests whether rf equals a given
 * number.
 */
package com.galbedex.tower.basekit.model;

public final class SaveParamEvent {
    private int ack;
    private int result;
    private int rf;

    /**
     * Arguments run rf, ack, result; no range is checked.
     */
    public SaveParamEvent(int rf, int ack, int result) {
        this.rf = rf;
        this.ack = ack;
        this.result = result;
    }

    public final boolean equalRf(int i) {
        return this.rf == i;
    }

    public final int getAck() {
        return this.ack;
    }

    public final int getResult() {
        return this.result;
    }

    public final int getRf() {
        return this.rf;
    }

    public final void setAck(int ack) {
        this.ack = ack;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setRf(int rf) {
        this.rf = rf;
    }
}
