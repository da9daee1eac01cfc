/*
 * Translates the accelerometer-calibration vehicle position between the SDK enum and a MAVLink
 * COMMAND_LONG. toCmdMAVLinkMessage packs the enum value into param1, formCmdMavLinkMessage reads
 * it back, and no query message is provided.
 */
package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_command_long;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.AccelcalVehiclePos;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

public class AccelerometerCalibrationVehiclePosConvert
        extends BaseMavLinkCmdConverter<AccelcalVehiclePos> {

    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {

        return null;
    }

    @Override
    public AccelcalVehiclePos formCmdMavLinkMessage(MAVLinkMessage msg) {
        msg_command_long cmd = (msg_command_long) msg;
        // param1 is a float, so it is truncated to int before the lookup; e.g. 3.0f becomes 3, and
        // find(3) returns the matching position.
        return AccelcalVehiclePos.find((int) cmd.param1);
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(AccelcalVehiclePos mAccelcalVehiclePos) {
        msg_command_long msg = MAVLinkMessageHelper.createCommandLong();
        // accelerometer calibration vehicle position command
        msg.command = 42429;
        // The enum value travels as a float in param1, which is where formCmdMavLinkMessage reads
        // it back.
        msg.param1 = mAccelcalVehiclePos.getValue();
        return msg;
    }
}
