package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_REQUEST_INT (id 51, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_mission_request_int extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_REQUEST_INT = 51;
    /**
     * Same layout as MISSION_REQUEST: seq 2 + two target bytes + mission_type 1 = 5 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 5;
    /**
     * Checksum seed for this id. It must match the peer's definition, or received packets fail the
     * CRC check.
     */
    public static final int MAVLINK_CRC_EXTRA = 196;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_REQUEST_INT;

    /**
     * uint16 on the wire, held in an int so values above 32767 stay positive.
     */
    public int seq;
    public short target_system;
    public short target_component;
    public short mission_type;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MISSION_REQUEST_INT;

        packet.payload.putUnsignedShort(seq);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        // mission_type is an extension field, written only in MAVLink 2 frames.
        if (isMavlink2) {
            packet.payload.putUnsignedByte(mission_type);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.seq = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        if (isMavlink2) {
            this.mission_type = payload.getUnsignedByte();
        }
    }

    public msg_mission_request_int() {
        this.msgid = MAVLINK_MSG_ID_MISSION_REQUEST_INT;
    }

    public msg_mission_request_int(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MISSION_REQUEST_INT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Copied ahead of unpack because unpack branches on isMavlink2 for mission_type.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_REQUEST_INT - sysid:" + sysid + " compid:" + compid +
            " seq:" + seq +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " mission_type:" + mission_type;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MISSION_REQUEST_INT";
    }
}
