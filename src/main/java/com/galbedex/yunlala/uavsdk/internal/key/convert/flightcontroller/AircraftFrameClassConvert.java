package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.yunlala.uavsdk.common.flightcontroller.AircraftFrameClass;

/** The frame class, parameter FRAME_CLASS. */
public class AircraftFrameClassConvert extends ParameterConvert<AircraftFrameClass> {
    public AircraftFrameClassConvert() {
        super("FRAME_CLASS");
    }

    @Override
    protected AircraftFrameClass fromParam(float value) {
        // The cast truncates toward zero, so 1.9 reads as class 1.
        return AircraftFrameClass.find((int) value);
    }

    @Override
    protected float toParam(AircraftFrameClass value) {
        return value.getValue();
    }
}
