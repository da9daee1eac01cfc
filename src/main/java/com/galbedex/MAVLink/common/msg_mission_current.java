package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_CURRENT (id 42, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_mission_current extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_CURRENT = 42;
    /**
     * The only field is seq, 2 bytes with no extensions. Both protocol versions carry the same 2
     * bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 2;
    public static final int MAVLINK_CRC_EXTRA = 28;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_CURRENT;

    /**
     * seq is unsigned 16-bit on the wire, held in an int so that values up to 65535 stay positive.
     */
    public int seq;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // The sender identity is fixed here, whatever sysid and compid this object holds.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MISSION_CURRENT;

        packet.payload.putUnsignedShort(seq);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reading restarts at byte 0, so a payload that was read before decodes the same way.
        payload.resetIndex();
        this.seq = payload.getUnsignedShort();
    }

    public msg_mission_current() {
        this.msgid = MAVLINK_MSG_ID_MISSION_CURRENT;
    }

    public msg_mission_current(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MISSION_CURRENT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_CURRENT - sysid:" + sysid + " compid:" + compid +
            " seq:" + seq;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MISSION_CURRENT";
    }
}
