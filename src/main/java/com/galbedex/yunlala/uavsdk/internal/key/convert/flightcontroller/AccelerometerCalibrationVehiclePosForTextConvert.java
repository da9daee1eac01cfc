/*
 * Maps calibration status text from the vehicle to a vehicle position, and builds a COMMAND_ACK
 * that carries a position value; it offers no query message.
 */
package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_command_ack;
import com.galbedex.MAVLink.common.msg_statustext;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.AccelcalVehiclePos;
import com.galbedex.yunlala.uavsdk.internal.key.conditions.CalibrationStatusTextConditions;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

public class AccelerometerCalibrationVehiclePosForTextConvert extends BaseMavLinkCmdConverter<AccelcalVehiclePos> {

    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        return null;
    }

    @Override
    public AccelcalVehiclePos formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        msg_statustext msg = (msg_statustext) mavLinkMessage;
        String text = msg.getText();
        // Matching the text is left to CalibrationStatusTextConditions, and its result for this
        // text is returned unchanged.
        AccelcalVehiclePos status = CalibrationStatusTextConditions.hasCalibrationText(text);
        return status;
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(AccelcalVehiclePos accelcalVehiclePos) {
        msg_command_ack msg = MAVLinkMessageHelper.createCommandAck();
        // The position's integer value goes into the ack's command field, not into a parameter.
        msg.command = accelcalVehiclePos.getValue();
        // result is fixed at 1 for every position.
        msg.result = 1;
        return msg;
    }
}
