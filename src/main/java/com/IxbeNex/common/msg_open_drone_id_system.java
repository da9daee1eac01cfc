package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message OPEN_DRONE_ID_SYSTEM (id 12904, common dialect, with the operator altitude and timestamp
 * fields of the current definition): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_open_drone_id_system extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM = 12904;
    /**
     * Payload size: six 4-byte fields 24 + two 2-byte fields 4 + two target bytes 2 + id_or_mac 20
     * + four 1-byte fields 4 = 54 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 54;
    public static final int MAVLINK_CRC_EXTRA = 77;
    private static final long serialVersionUID = MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM;

    public int operator_latitude;
    public int operator_longitude;
    public float area_ceiling;
    public float area_floor;
    public float operator_altitude_geo;
    /**
     * Held as a long because timestamp is unsigned 32-bit on the wire, up to 4294967295.
     */
    public long timestamp;
    /**
     * area_count and area_radius are unsigned 16-bit, so they are held as int.
     */
    public int area_count;
    public int area_radius;
    public short target_system;
    public short target_component;
    /**
     * Must stay 20 entries, one byte each, or the four single-byte fields after it shift.
     */
    public short[] id_or_mac = new short[20];
    public short operator_location_type;
    public short classification_type;
    public short category_eu;
    public short class_eu;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // The sender ids are fixed here, and pack does not use this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM;

        // MAVLink orders fields by type size, largest first, rather than by their order in the
        // message definition. unpack must read in exactly this order.
        packet.payload.putInt(operator_latitude);
        packet.payload.putInt(operator_longitude);
        packet.payload.putFloat(area_ceiling);
        packet.payload.putFloat(area_floor);
        packet.payload.putFloat(operator_altitude_geo);
        packet.payload.putUnsignedInt(timestamp);
        packet.payload.putUnsignedShort(area_count);
        packet.payload.putUnsignedShort(area_radius);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        for (int i = 0; i < id_or_mac.length; i++) {
            packet.payload.putUnsignedByte(id_or_mac[i]);
        }
        packet.payload.putUnsignedByte(operator_location_type);
        packet.payload.putUnsignedByte(classification_type);
        packet.payload.putUnsignedByte(category_eu);
        packet.payload.putUnsignedByte(class_eu);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // No extension fields here, so MAVLink 1 and 2 both carry all 54 bytes.
        payload.resetIndex();
        this.operator_latitude = payload.getInt();
        this.operator_longitude = payload.getInt();
        this.area_ceiling = payload.getFloat();
        this.area_floor = payload.getFloat();
        this.operator_altitude_geo = payload.getFloat();
        this.timestamp = payload.getUnsignedInt();
        this.area_count = payload.getUnsignedShort();
        this.area_radius = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        for (int i = 0; i < this.id_or_mac.length; i++) {
            this.id_or_mac[i] = payload.getUnsignedByte();
        }
        this.operator_location_type = payload.getUnsignedByte();
        this.classification_type = payload.getUnsignedByte();
        this.category_eu = payload.getUnsignedByte();
        this.class_eu = payload.getUnsignedByte();
    }

    public msg_open_drone_id_system() {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM;
    }

    public msg_open_drone_id_system(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM - sysid:" + sysid + " compid:" + compid +
            " operator_latitude:" + operator_latitude +
            " operator_longitude:" + operator_longitude +
            " area_ceiling:" + area_ceiling +
            " area_floor:" + area_floor +
            " area_count:" + area_count +
            " area_radius:" + area_radius +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " id_or_mac:" + java.util.Arrays.toString(id_or_mac) +
            " operator_location_type:" + operator_location_type +
            " classification_type:" + classification_type +
            " category_eu:" + category_eu +
            " class_eu:" + class_eu;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM";
    }
}
