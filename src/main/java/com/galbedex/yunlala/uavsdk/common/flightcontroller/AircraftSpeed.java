/*
 * Holds a serializable snapshot of three speed readings in metres per second. The values are fixed
 * at construction and exposed only through getters, and toString prints them in constructor order,
 * vertical first.
 */
package com.galbedex.yunlala.uavsdk.common.flightcontroller;

import java.io.Serializable;

/**
 * 飞行器速度
 */
public class AircraftSpeed implements Serializable {
    /**
     * All three fields are final, so each new reading needs a new instance.
     */
    private final double verticalSpeed;
    private final double horizontalSpeed;
    private final double groundSpeed;

    /**
     * @param verticalSpeed   飞行器垂直速度（单位：m/s）
     * @param horizontalSpeed 飞行器水平速度（单位：m/s）
     * @param groundSpeed     飞行器地速（单位：m/s）
     */
    public AircraftSpeed(double verticalSpeed, double horizontalSpeed, double groundSpeed) {
        // The constructor takes vertical, horizontal, then ground. Since all three are double, a
        // call with the arguments swapped still compiles and silently stores the wrong values.
        this.verticalSpeed = verticalSpeed;
        this.horizontalSpeed = horizontalSpeed;
        this.groundSpeed = groundSpeed;
    }

    /**
     * 获取飞行器地速（单位：m/s）
     */
    public double getGroundSpeed() {
        return groundSpeed;
    }

    /**
     * 获取飞行器水平速度（单位：m/s）
     */
    public double getHorizontalSpeed() {
        return horizontalSpeed;
    }

    /**
     * 获取飞行器垂直速度（单位：m/s）
     */
    public double getVerticalSpeed() {
        return verticalSpeed;
    }

    @Override
    public String toString() {
        return "AircraftSpeed{" + "verticalSpeed=" + verticalSpeed + ", horizontalSpeed=" + horizontalSpeed + ", groundSpeed=" + groundSpeed + '}';
    }
}
