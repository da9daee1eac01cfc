package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

/** The return altitude, parameter RTL_ALT, in its own unit (cm). */
public class RTLHeightConvert extends ParameterConvert<Integer> {
    public RTLHeightConvert() {
        super("RTL_ALT");
    }

    @Override
    protected Integer fromParam(float value) {
        // The value is truncated toward zero and stays in centimetres; no unit change happens
        // either way.
        return (int) value;
    }

    @Override
    protected float toParam(Integer value) {
        return value;
    }
}
