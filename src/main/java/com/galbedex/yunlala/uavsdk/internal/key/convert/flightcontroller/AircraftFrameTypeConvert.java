package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.yunlala.uavsdk.common.flightcontroller.AircraftFrameType;

/** The motor layout, parameter FRAME_TYPE. */
public class AircraftFrameTypeConvert extends ParameterConvert<AircraftFrameType> {
    public AircraftFrameTypeConvert() {
        super("FRAME_TYPE");
    }

    @Override
    protected AircraftFrameType fromParam(float value) {
        // The cast truncates toward zero, so 1.9 reads as type 1.
        return AircraftFrameType.find((int) value);
    }

    @Override
    protected float toParam(AircraftFrameType value) {
        return value.getValue();
    }
}
