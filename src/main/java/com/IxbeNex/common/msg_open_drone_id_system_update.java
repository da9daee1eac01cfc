package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message OPEN_DRONE_ID_SYSTEM_UPDATE (id 12919, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_open_drone_id_system_update extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM_UPDATE = 12919;
    /**
     * Payload size: latitude 4 + longitude 4 + altitude 4 + timestamp 4 + target_system 1 +
     * target_component 1 = 18 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 18;
    /**
     * Checksum seed for this id. A mismatch with the peer's definition makes its packets fail the
     * CRC check.
     */
    public static final int MAVLINK_CRC_EXTRA = 7;
    private static final long serialVersionUID = MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM_UPDATE;

    public int operator_latitude;
    public int operator_longitude;
    public float operator_altitude_geo;
    /**
     * Held as a long so the unsigned 32-bit wire value stays non-negative above 2147483647.
     */
    public long timestamp;
    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM_UPDATE;

        // The four 4-byte fields go first and the single bytes last, following MAVLink's size
        // ordering, and unpack mirrors it.
        packet.payload.putInt(operator_latitude);
        packet.payload.putInt(operator_longitude);
        packet.payload.putFloat(operator_altitude_geo);
        packet.payload.putUnsignedInt(timestamp);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.operator_latitude = payload.getInt();
        this.operator_longitude = payload.getInt();
        this.operator_altitude_geo = payload.getFloat();
        this.timestamp = payload.getUnsignedInt();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public msg_open_drone_id_system_update() {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM_UPDATE;
    }

    /**
     * Builds from a received packet: the header ids and version flag are copied first, then the
     * payload is decoded.
     */
    public msg_open_drone_id_system_update(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM_UPDATE;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM_UPDATE - sysid:" + sysid + " compid:" + compid +
            " operator_latitude:" + operator_latitude +
            " operator_longitude:" + operator_longitude +
            " operator_altitude_geo:" + operator_altitude_geo +
            " timestamp:" + timestamp +
            " target_system:" + target_system +
            " target_component:" + target_component;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM_UPDATE";
    }
}
