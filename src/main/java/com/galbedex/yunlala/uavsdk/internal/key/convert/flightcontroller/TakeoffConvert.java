package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_command_long;
import com.galbedex.yunlala.uavsdk.common.EmptyMsg;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

/** Takes off in GUIDED mode with MAV_CMD_NAV_TAKEOFF (22) to a fixed height. */
public class TakeoffConvert extends BaseMavLinkCmdConverter<EmptyMsg> {
    /** Take-off height in metres (the action takes no value; chosen here, to check on a vehicle). */
    public static final float TAKEOFF_ALTITUDE = 10f;

    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        msg_command_long msg = MAVLinkMessageHelper.createCommandLong();
        msg.command = 22; // MAV_CMD_NAV_TAKEOFF
        // param7 of MAV_CMD_NAV_TAKEOFF is the target altitude; the other params stay 0.
        msg.param7 = TAKEOFF_ALTITUDE;
        return msg;
    }

    @Override
    public EmptyMsg formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        // Any answer counts as an empty result, and the message content is not read.
        return new EmptyMsg();
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(EmptyMsg emptyMsg) {
        // The set value carries nothing, so the same fixed take-off command is sent.
        return getCmdMAVLinkMessage();
    }
}
