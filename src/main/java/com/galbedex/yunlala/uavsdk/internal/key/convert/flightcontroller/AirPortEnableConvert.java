package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

/** Whether the hangar (airport) mode is on, parameter AIRPORT_EN (1 on, 0 off). */
public class AirPortEnableConvert extends ParameterConvert<Boolean> {
    public AirPortEnableConvert() {
        super("AIRPORT_EN");
    }

    @Override
    protected Boolean fromParam(float value) {
        // Any non-zero number reads as on, for example 2.0.
        return value != 0;
    }

    @Override
    protected float toParam(Boolean value) {
        // Always writes exactly 1 or 0.
        return value ? 1 : 0;
    }
}
