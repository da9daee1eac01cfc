/*
 * Mutable holder for one yaw, pitch and roll reading, passed around as an attitude event; the
 * units are whatever the sender supplies.
 */
package com.galbedex.tower.basekit.model;

/**
 * 姿态消息
 *
 */

public final class AttitudeEvent {
    private float yaw;
    private float pitch;
    private float roll;

    /**
     * Arguments go in yaw, pitch, roll order; all three are float, so swapping them still
     * compiles.
     */
    public AttitudeEvent(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    public final float getPitch() {
        return this.pitch;
    }

    public final float getRoll() {
        return this.roll;
    }

    public final float getYaw() {
        return this.yaw;
    }

    public final void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public final void setRoll(float roll) {
        this.roll = roll;
    }

    public final void setYaw(float yaw) {
        this.yaw = yaw;
    }
}
