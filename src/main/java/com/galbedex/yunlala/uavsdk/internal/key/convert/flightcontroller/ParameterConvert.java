package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_param_request_read;
import com.galbedex.MAVLink.common.msg_param_set;
import com.galbedex.MAVLink.common.msg_param_value;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

/**
 * A key held in one flight-controller parameter: read with PARAM_REQUEST_READ, answered and
 * confirmed with PARAM_VALUE, written with PARAM_SET. Subclasses map the number to the key's value.
 */
public abstract class ParameterConvert<T> extends BaseMavLinkCmdConverter<T> {
    private final String paramName;

    protected ParameterConvert(String paramName) {
        this.paramName = paramName;
    }

    /**
     * Every value travels as a float, so integers above 16777216 (2^24) do not all survive the
     * trip.
     */
    protected abstract T fromParam(float value);

    protected abstract float toParam(T value);

    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        msg_param_request_read msg = new msg_param_request_read();
        msg.target_system = MAVLinkMessageHelper.TARGET_SYSTEM;
        msg.target_component = MAVLinkMessageHelper.TARGET_COMPONENT;
        // index -1: the parameter is looked up by its name
        msg.param_index = -1;
        // The name must match the flight controller's parameter exactly, and MAVLink allows at
        // most 16 characters.
        msg.setParam_Id(paramName);
        return msg;
    }

    @Override
    public T formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        // The cast relies on ParameterConditions matching only PARAM_VALUE.
        return fromParam(((msg_param_value) mavLinkMessage).param_value);
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(T value) {
        // The flight controller confirms a write by sending PARAM_VALUE back, which is what a set
        // waits for.
        msg_param_set msg = new msg_param_set();
        msg.target_system = MAVLinkMessageHelper.TARGET_SYSTEM;
        msg.target_component = MAVLinkMessageHelper.TARGET_COMPONENT;
        msg.setParam_Id(paramName);
        msg.param_value = toParam(value);
        msg.param_type = 9; // MAV_PARAM_TYPE_REAL32
        return msg;
    }
}
