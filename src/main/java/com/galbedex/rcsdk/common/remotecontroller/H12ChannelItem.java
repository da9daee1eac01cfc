/*
 * Extends ChannelItem with one extra int, ooc, which starts at 0 and has no range check.
 */
package com.galbedex.rcsdk.common.remotecontroller;

public final class H12ChannelItem extends ChannelItem {
    private int ooc;

    public final int getOoc() {
        return this.ooc;
    }

    public final void setOoc(int ooc) {
        this.ooc = ooc;
    }

    @Override
    public String toString() {
        // Reads the inherited values through getters because ChannelItem keeps its fields private.
        return "H12ChannelItem(index=" + getIndex() + ", mapping=" + getMapping() + ", min=" + getMin() + ", middle=" + getMiddle() + ", max=" + getMax() + ", reverse=" + getReverse() + ", ooc=" + this.ooc + ')';
    }
}
