package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_app_identify_auth_key;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GalbedexVersion;

/**
 * The firmware version: the app's identify message (id 8) sent empty asks for it, and the flight
 * controller answers with the same message holding its version text and board name.
 */
public class GalbedexVersionConvert extends BaseMavLinkCmdConverter<GalbedexVersion> {
    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        // A new empty message on each call, so no field is left over from an earlier request.
        return new msg_app_identify_auth_key();
    }

    @Override
    public GalbedexVersion formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        msg_app_identify_auth_key msg = (msg_app_identify_auth_key) mavLinkMessage;
        return new GalbedexVersion(msg.getVersion(), msg.getMcu_Name(), msg.apj_board_id);
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(GalbedexVersion galbedexVersion) {
        // The version cannot be set: there is no message to send.
        return null;
    }
}
