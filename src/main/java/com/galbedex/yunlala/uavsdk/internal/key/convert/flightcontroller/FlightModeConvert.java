package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_command_long;
import com.galbedex.MAVLink.common.msg_heartbeat;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlightMode;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

/** The flight mode: read from the next heartbeat, set with MAV_CMD_DO_SET_MODE (176). */
public class FlightModeConvert extends BaseMavLinkCmdConverter<FlightMode> {
    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        // nothing to ask: the next heartbeat carries the mode
        return null;
    }

    @Override
    public FlightMode formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        // Reads the same field the heartbeat key reads as its mode.
        return FlightMode.find((int) ((msg_heartbeat) mavLinkMessage).custom_mode);
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(FlightMode flightMode) {
        msg_command_long msg = MAVLinkMessageHelper.createCommandLong();
        msg.command = 176; // MAV_CMD_DO_SET_MODE
        // The mode number in param2 is read as the vehicle's own custom mode.
        msg.param1 = 1;    // MAV_MODE_FLAG_CUSTOM_MODE_ENABLED
        msg.param2 = flightMode.getValue();
        return msg;
    }
}
