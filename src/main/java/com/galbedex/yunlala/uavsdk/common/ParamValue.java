/*
 * Wraps a MAVLink PARAM_VALUE message and exposes its parameter name, value, type and index.
 * setValue writes straight into the wrapped message object, so the change is also seen by callers
 * of getMsgParamValue and by anyone else holding that message.
 */
package com.galbedex.yunlala.uavsdk.common;

import com.galbedex.MAVLink.common.msg_param_value;

/**
 * 参数的值
 */
public class ParamValue {
    private msg_param_value msgParamValue;

    public ParamValue(msg_param_value msgParamValue) {
        this.msgParamValue = msgParamValue;
    }

    public String getName(){
        return msgParamValue.getParam_Id();
    }

    public float getValue(){
        // The value is carried as a float, whatever type getValueType reports.
        return msgParamValue.param_value;
    }

    public short getValueType(){
        return msgParamValue.param_type;
    }

    public void setValue(float value) {
        msgParamValue.param_value = value;
    }

    public int getIndex() {
        return msgParamValue.param_index;
    }

    public msg_param_value getMsgParamValue() {
        return msgParamValue;
    }

    @Override
    public String toString() {
        return "ParamValue{" +
                "name=" + getName() +
                ", value=" + getValue() +
                ", valueType=" + getValueType() +
                ", index=" + getIndex() +
                '}';
    }
}
