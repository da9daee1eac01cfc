package com.galbedex.tower.basekit.model;

/** The flight controller's answer to an emergency motor stop (or motor test) request: its status, ack and result. */
public final class EmergencyStopEvent {
    /**
     * The reply's values as received, final so every subscriber sees the same ones.
     */
    private final int status;
    private final int ack;
    private final int result;

    public EmergencyStopEvent(int status, int ack, int result) {
        this.status = status;
        this.ack = ack;
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public int getAck() {
        return ack;
    }

    public int getResult() {
        return result;
    }
}
