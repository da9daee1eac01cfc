/*
 * Describes one channel's settings as plain mutable values: index, mapping, min, middle and max,
 * plus a reverse flag. The class is not final, so H12ChannelItem can extend it. Its accessors are
 * final, so a subclass adds fields but cannot change how these values are stored or read.
 */
package com.galbedex.rcsdk.common.remotecontroller;

public class ChannelItem {
    /**
     * -1 marks an item whose index was never set; setIndex accepts any int, including negative
     * ones.
     */
    private int index = -1;
    private int mapping;
    /**
     * No setter enforces min <= middle <= max or any range, so values are stored exactly as given
     * and start at 0.
     */
    private int max;
    private int middle;
    private int min;
    private boolean reverse;

    public final int getIndex() {
        return this.index;
    }

    public final int getMapping() {
        return this.mapping;
    }

    public final int getMax() {
        return this.max;
    }

    public final int getMiddle() {
        return this.middle;
    }

    public final int getMin() {
        return this.min;
    }

    public final boolean getReverse() {
        return this.reverse;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setMapping(int mapping) {
        this.mapping = mapping;
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final void setMiddle(int middle) {
        this.middle = middle;
    }

    public final void setMin(int min) {
        this.min = min;
    }

    public final void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public String toString() {
        // Prints min, middle, max in that order, which is not the order the fields are declared
        // in.
        return "ChannelItem(index=" + this.index + ", mapping=" + this.mapping + ", min=" + this.min + ", middle=" + this.middle + ", max=" + this.max + ", reverse=" + this.reverse + ')';
    }
}
