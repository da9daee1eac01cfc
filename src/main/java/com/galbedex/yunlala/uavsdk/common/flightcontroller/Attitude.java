package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/** The vehicle's attitude in degrees. */
public class Attitude {
    private final double pitch;
    private final double yaw;
    private final double roll;

    public Attitude(double pitch, double yaw, double roll) {
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    public double getPitch() {
        return pitch;
    }

    public double getYaw() {
        return yaw;
    }

    public double getRoll() {
        return roll;
    }
}
