/*
 * Maps the integer position codes used during accelerometer calibration to named vehicle poses.
 * The find method turns a raw code back into its constant and falls back to UNKNOWN when no code
 * matches.
 */
package com.galbedex.yunlala.uavsdk.common.flightcontroller;

/**
 * 加速度校准位置
 */
public enum AccelcalVehiclePos {
    UNKNOWN(-1),//未知状态位置
    LEVEL(1),//水平
    LEFT(2),//左
    RIGHT(3),//右
    NOSEDOWN(4),//机头向下
    NOSEUP(5),//机头向上
    BACK(6),//机尾向下
    SUCCESS(16777215),//位置校验成功
    FAILED(16777216);//位置校验失败

    private final int value;

    AccelcalVehiclePos(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant in declaration order and returns the first one with an equal value. For
     * example, find(3) returns RIGHT, while find(0) or find(7) return UNKNOWN.
     */
    public static AccelcalVehiclePos find(int value) {
        for (AccelcalVehiclePos pos : AccelcalVehiclePos.values()) {
            if (pos.getValue() == value) {
                return pos;
            }
        }
        return UNKNOWN;
    }
}
