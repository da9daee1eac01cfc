/*
 * Builds an AircraftSpeed from VFR_HUD telemetry after requesting the "AircraftSpeed" stream;
 * nothing is sent the other way.
 */
package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_vfr_hud;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.AircraftSpeed;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

public class AircraftSpeedConvert extends BaseMavLinkCmdConverter<AircraftSpeed> {
    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        return MAVLinkMessageHelper.createSListenerStartDataStream("AircraftSpeed");
    }

    @Override
    public AircraftSpeed formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        msg_vfr_hud msg = (msg_vfr_hud) mavLinkMessage;
        // Values are passed unscaled, in meters per second as VFR_HUD gives them, in climb,
        // airspeed, groundspeed order. All three are floats, so a wrong order here would swap them
        // without any error.
        AircraftSpeed speed = new AircraftSpeed(msg.climb, msg.airspeed, msg.groundspeed);
        return speed;
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(AircraftSpeed aircraftSpeed) {
        return null;
    }
}
