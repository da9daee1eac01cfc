package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message PARAM_REQUEST_LIST (id 21, common dialect): asks the vehicle for all of its
 * parameters; it answers with one PARAM_VALUE each.
 */
public class msg_param_request_list extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_PARAM_REQUEST_LIST = 21;
    /**
     * Two 1-byte target ids. There is no extension field, so both protocol versions carry the same
     * 2 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 2;
    public static final int MAVLINK_CRC_EXTRA = 159;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_REQUEST_LIST;

    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Sender ids are hard-coded, independent of the sysid/compid fields.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_PARAM_REQUEST_LIST;
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds the payload so both target bytes are read from offset 0 regardless of earlier
        // reads.
        payload.resetIndex();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public msg_param_request_list() {
        this.msgid = MAVLINK_MSG_ID_PARAM_REQUEST_LIST;
    }

    public msg_param_request_list(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_PARAM_REQUEST_LIST;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // The flag is not used by unpack here, but it is kept so that pack re-frames in the same
        // protocol version as the received packet.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_PARAM_REQUEST_LIST - sysid:" + sysid + " compid:" + compid
                + " target_system:" + target_system + " target_component:" + target_component;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_PARAM_REQUEST_LIST";
    }
}
