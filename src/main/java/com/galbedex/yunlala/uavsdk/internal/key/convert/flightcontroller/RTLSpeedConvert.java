package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

/** The return speed, parameter RTL_SPEED, in its own unit (cm/s; 0 flies at WPNAV_SPEED). */
public class RTLSpeedConvert extends ParameterConvert<Integer> {
    public RTLSpeedConvert() {
        super("RTL_SPEED");
    }

    @Override
    protected Integer fromParam(float value) {
        // The value is truncated to whole cm/s, and 0 passes through unchanged with its own
        // meaning.
        return (int) value;
    }

    @Override
    protected float toParam(Integer value) {
        return value;
    }
}
