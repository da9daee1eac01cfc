package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.yunlala.uavsdk.common.flightcontroller.RCLostAction;

/** The RC-loss failsafe action, parameter FS_THR_ENABLE. */
public class RCLostActionConvert extends ParameterConvert<RCLostAction> {
    public RCLostActionConvert() {
        super("FS_THR_ENABLE");
    }

    @Override
    protected RCLostAction fromParam(float value) {
        // The parameter arrives as a float and is truncated to an int before the enum lookup.
        return RCLostAction.find((int) value);
    }

    @Override
    protected float toParam(RCLostAction value) {
        return value.getValue();
    }
}
