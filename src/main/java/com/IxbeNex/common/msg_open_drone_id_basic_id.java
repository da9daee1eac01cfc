package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message OPEN_DRONE_ID_BASIC_ID (id 12900, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_open_drone_id_basic_id extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_OPEN_DRONE_ID_BASIC_ID = 12900;
    /**
     * Payload size: target_system 1 + target_component 1 + id_or_mac 20 + id_type 1 + ua_type 1 +
     * uas_id 20 = 44 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 44;
    public static final int MAVLINK_CRC_EXTRA = 114;
    private static final long serialVersionUID = MAVLINK_MSG_ID_OPEN_DRONE_ID_BASIC_ID;

    public short target_system;
    public short target_component;
    /**
     * Each short holds one unsigned byte, 0 to 255. The arrays must stay 20 long, or later fields
     * shift and the payload no longer fills 44 bytes.
     */
    public short[] id_or_mac = new short[20];
    public short id_type;
    public short ua_type;
    public short[] uas_id = new short[20];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_BASIC_ID;

        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        for (int i = 0; i < id_or_mac.length; i++) {
            packet.payload.putUnsignedByte(id_or_mac[i]);
        }
        packet.payload.putUnsignedByte(id_type);
        packet.payload.putUnsignedByte(ua_type);
        for (int i = 0; i < uas_id.length; i++) {
            packet.payload.putUnsignedByte(uas_id[i]);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Resets the read position so all 44 bytes are taken from the start.
        payload.resetIndex();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        for (int i = 0; i < this.id_or_mac.length; i++) {
            this.id_or_mac[i] = payload.getUnsignedByte();
        }
        this.id_type = payload.getUnsignedByte();
        this.ua_type = payload.getUnsignedByte();
        for (int i = 0; i < this.uas_id.length; i++) {
            this.uas_id[i] = payload.getUnsignedByte();
        }
    }

    public msg_open_drone_id_basic_id() {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_BASIC_ID;
    }

    public msg_open_drone_id_basic_id(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_BASIC_ID;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Copied before unpack, though this message has no extension fields, so unpack reads the
        // same bytes either way.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_BASIC_ID - sysid:" + sysid + " compid:" + compid +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " id_or_mac:" + java.util.Arrays.toString(id_or_mac) +
            " id_type:" + id_type +
            " ua_type:" + ua_type +
            " uas_id:" + java.util.Arrays.toString(uas_id);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_BASIC_ID";
    }
}
