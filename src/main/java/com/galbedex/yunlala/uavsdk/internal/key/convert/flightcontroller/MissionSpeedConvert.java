package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

/** The waypoint speed, parameter WPNAV_SPEED, in its own unit (cm/s). */
public class MissionSpeedConvert extends ParameterConvert<Integer> {
    public MissionSpeedConvert() {
        super("WPNAV_SPEED");
    }

    @Override
    protected Integer fromParam(float value) {
        // Truncates toward zero: 500.7 reads as 500 (5 m/s).
        return (int) value;
    }

    @Override
    protected float toParam(Integer value) {
        return value;
    }
}
