package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_command_long;
import com.galbedex.yunlala.uavsdk.common.EmptyMsg;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

/** Arms or disarms the motors with MAV_CMD_COMPONENT_ARM_DISARM (400). */
public class ArmAndDisArmConvert extends BaseMavLinkCmdConverter<EmptyMsg> {
    private final boolean arm;

    public ArmAndDisArmConvert(boolean arm) {
        this.arm = arm;
    }

    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        msg_command_long msg = MAVLinkMessageHelper.createCommandLong();
        msg.command = 400; // MAV_CMD_COMPONENT_ARM_DISARM
        // 1 arms the motors, 0 disarms them.
        msg.param1 = arm ? 1 : 0;
        return msg;
    }

    @Override
    public EmptyMsg formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        // The reply carries nothing to read; a fresh empty value stands for it.
        return new EmptyMsg();
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(EmptyMsg emptyMsg) {
        // The value is ignored, so any value sends the same command.
        return getCmdMAVLinkMessage();
    }
}
