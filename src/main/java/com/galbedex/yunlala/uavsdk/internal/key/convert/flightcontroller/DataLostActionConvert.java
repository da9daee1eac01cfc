package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.yunlala.uavsdk.common.flightcontroller.DataLostAction;

/** The data-link-loss failsafe action, parameter FS_GCS_ENABLE. */
public class DataLostActionConvert extends ParameterConvert<DataLostAction> {
    public DataLostActionConvert() {
        super("FS_GCS_ENABLE");
    }

    @Override
    protected DataLostAction fromParam(float value) {
        // The cast truncates toward zero before the lookup.
        return DataLostAction.find((int) value);
    }

    @Override
    protected float toParam(DataLostAction value) {
        return value.getValue();
    }
}
