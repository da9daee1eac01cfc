package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_command_long;
import com.galbedex.MAVLink.common.msg_home_position;
import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate2D;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

/**
 * The home point: asked with MAV_CMD_GET_HOME_POSITION (410), answered by HOME_POSITION (242),
 * set with MAV_CMD_DO_SET_HOME (179) at the given point.
 */
public class HomePositionConvert extends BaseMavLinkCmdConverter<LocationCoordinate2D> {
    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        msg_command_long msg = MAVLinkMessageHelper.createCommandLong();
        msg.command = 410; // MAV_CMD_GET_HOME_POSITION
        return msg;
    }

    @Override
    public LocationCoordinate2D formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        msg_home_position msg = (msg_home_position) mavLinkMessage;
        // Degrees ×1e7 to degrees: 311234567 becomes 31.1234567.
        return new LocationCoordinate2D(msg.latitude / 1E7, msg.longitude / 1E7);
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(LocationCoordinate2D home) {
        msg_command_long msg = MAVLinkMessageHelper.createCommandLong();
        msg.command = 179; // MAV_CMD_DO_SET_HOME
        msg.param1 = 0;    // 0: at the given location, not the current one
        // The float keeps steps of about 2e-6 degrees near 31 degrees, roughly 0.2 m.
        msg.param5 = (float) home.getLatitude();
        msg.param6 = (float) home.getLongitude();
        return msg;
    }
}
