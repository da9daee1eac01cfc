package com.galbedex.yunlala.uavsdk.internal.key.conditions;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_param_value;

/** A key held in one parameter: answered by the PARAM_VALUE (22) of that name, for a get and a set alike. */
public class ParameterConditions extends KeyConditions {
    private final String paramName;

    public ParameterConditions(String paramName) {
        this.paramName = paramName;
    }

    @Override
    public boolean isValue(MAVLinkMessage message) {
        // The name must match exactly, case included; PARAM_VALUE answers both a read and a set.
        return message.msgid == 22 && paramName.equals(((msg_param_value) message).getParam_Id());
    }
}
