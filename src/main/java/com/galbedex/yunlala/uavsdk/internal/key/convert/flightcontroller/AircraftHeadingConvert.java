/*
 * Reads the heading from VFR_HUD telemetry as a whole number; it requests the "AircraftHeading"
 * stream and builds no outgoing message.
 */
package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_vfr_hud;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

public class AircraftHeadingConvert extends BaseMavLinkCmdConverter<Integer> {
    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        return MAVLinkMessageHelper.createSListenerStartDataStream("AircraftHeading");
    }

    @Override
    public Integer formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        msg_vfr_hud msg = (msg_vfr_hud) mavLinkMessage;
        // The heading field is narrowed to int; in VFR_HUD it is already given in whole degrees.
        return (int) (msg.heading);
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(Integer integer) {
        return null;
    }
}
