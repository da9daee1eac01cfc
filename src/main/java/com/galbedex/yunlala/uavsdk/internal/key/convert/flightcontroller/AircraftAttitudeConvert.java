/*
 * Converts ATTITUDE telemetry into an Attitude in degrees; the query side asks for the
 * "AircraftAttitude" data stream, and no outgoing command is built.
 */
package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_attitude;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.Attitude;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

public class AircraftAttitudeConvert extends BaseMavLinkCmdConverter<Attitude> {

    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        return MAVLinkMessageHelper.createSListenerStartDataStream("AircraftAttitude");
    }

    @Override
    public Attitude formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        msg_attitude status = (msg_attitude) mavLinkMessage;
        // MAVLink attitude angles are in radians, and each is converted with Math.toDegrees; e.g.
        // 0.5 rad becomes about 28.65°. Arguments go in pitch, yaw, roll order, which must match
        // the constructor.
        return new Attitude(Math.toDegrees(status.pitch),
                            Math.toDegrees(status.yaw),
                            Math.toDegrees(status.roll));
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(Attitude attitude) {
        return null;
    }
}
