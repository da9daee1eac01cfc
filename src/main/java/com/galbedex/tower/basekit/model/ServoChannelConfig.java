package com.galbedex.tower.basekit.model;

/** The servo output channels the set-up pages offer: start..end. */
public class ServoChannelConfig {
    public int start = 1;
    public int end = 16;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
