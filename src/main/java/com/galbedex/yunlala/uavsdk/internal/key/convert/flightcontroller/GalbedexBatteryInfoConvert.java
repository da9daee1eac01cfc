/*
 * Copies a battery CAN data message into a GalbedexBatteryInfo field by field, with no scaling or
 * checks. Both getCmdMAVLinkMessage and toCmdMAVLinkMessage return null, so the converter only
 * turns incoming messages into models.
 */
package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_bat_can_data;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GalbedexBatteryInfo;

public class GalbedexBatteryInfoConvert extends BaseMavLinkCmdConverter<GalbedexBatteryInfo> {

    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        return null;
    }

    @Override
    public GalbedexBatteryInfo formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        // The incoming message must be msg_bat_can_data; any other type raises ClassCastException
        // at this cast.
        msg_bat_can_data cmdMsg = (msg_bat_can_data) mavLinkMessage;
        // A new model is built for each message, so no state is shared between calls.
        GalbedexBatteryInfo model = new GalbedexBatteryInfo();
        model.setVolt(cmdMsg.volt);
        model.setCurrent(cmdMsg.current);
        model.setTempterature(cmdMsg.tempterature);
        model.setDesign_capacity(cmdMsg.design_capacity);
        model.setActual_capacity(cmdMsg.actual_capacity);
        model.setRemain_capacity(cmdMsg.remain_capacity);
        model.setCycle_number(cmdMsg.cycle_number);
        // Fields v1 to v28 are copied in order. A new message field reaches callers only if a
        // matching setter call is added here.
        model.setV1(cmdMsg.v1);
        model.setV2(cmdMsg.v2);
        model.setV3(cmdMsg.v3);
        model.setV4(cmdMsg.v4);
        model.setV5(cmdMsg.v5);
        model.setV6(cmdMsg.v6);
        model.setV7(cmdMsg.v7);
        model.setV8(cmdMsg.v8);
        model.setV9(cmdMsg.v9);
        model.setV10(cmdMsg.v10);
        model.setV11(cmdMsg.v11);
        model.setV12(cmdMsg.v12);
        model.setV13(cmdMsg.v13);
        model.setV14(cmdMsg.v14);
        model.setV15(cmdMsg.v15);
        model.setV16(cmdMsg.v16);
        model.setV17(cmdMsg.v17);
        model.setV18(cmdMsg.v18);
        model.setV19(cmdMsg.v19);
        model.setV20(cmdMsg.v20);
        model.setV21(cmdMsg.v21);
        model.setV22(cmdMsg.v22);
        model.setV23(cmdMsg.v23);
        model.setV24(cmdMsg.v24);
        model.setV25(cmdMsg.v25);
        model.setV26(cmdMsg.v26);
        model.setV27(cmdMsg.v27);
        model.setV28(cmdMsg.v28);
        // The status, numbers, type, index, manufacturer_id, mode_id and healthy fields are copied
        // as raw values, and the model's users interpret them.
        model.setStatus(cmdMsg.status);
        model.setNumbers(cmdMsg.numbers);
        model.setType(cmdMsg.type);
        model.setIndex(cmdMsg.index);
        model.setManufacturer_id(cmdMsg.manufacturer_id);
        model.setMode_id(cmdMsg.mode_id);
        model.setHealthy(cmdMsg.healthy);
        return model;
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(GalbedexBatteryInfo galbedexBatteryInfo) {


        // Returning null means this key has no outgoing message form.
        return null;
    }
}
