package com.galbedex.tower.basekit.model;

/** The flight controller's answer to a virtual button press: the button status, ack and press time. */
public final class VirtualButtonEvent {
    private final int status;
    private final int ack;
    /**
     * A long, so large clock values fit without overflowing an int.
     */
    private final long time;

    public VirtualButtonEvent(int status, int ack, long time) {
        this.status = status;
        this.ack = ack;
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public int getAck() {
        return ack;
    }

    public long getTime() {
        return time;
    }
}
