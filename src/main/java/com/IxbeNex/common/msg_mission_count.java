package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_COUNT (id 44, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_mission_count extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_COUNT = 44;
    /**
     * Five bytes: count as uint16 (2), the two targets (2) and the mission_type extension (1).
     */
    public static final int MAVLINK_MSG_LENGTH = 5;
    public static final int MAVLINK_CRC_EXTRA = 221;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_COUNT;

    /**
     * count is held in an int so the full uint16 range of 0 to 65535 stays positive.
     */
    public int count;
    public short target_system;
    public short target_component;
    public short mission_type;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MISSION_COUNT;

        packet.payload.putUnsignedShort(count);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        // mission_type is the only extension here and is written only in MAVLink 2.
        if (isMavlink2) {
            packet.payload.putUnsignedByte(mission_type);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.count = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        // In MAVLink 1 this read is skipped and mission_type keeps its earlier value.
        if (isMavlink2) {
            this.mission_type = payload.getUnsignedByte();
        }
    }

    public msg_mission_count() {
        this.msgid = MAVLINK_MSG_ID_MISSION_COUNT;
    }

    public msg_mission_count(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MISSION_COUNT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // This is set before unpack so the extension check there sees the received packet's
        // version.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_COUNT - sysid:" + sysid + " compid:" + compid +
            " count:" + count +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " mission_type:" + mission_type;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MISSION_COUNT";
    }
}
