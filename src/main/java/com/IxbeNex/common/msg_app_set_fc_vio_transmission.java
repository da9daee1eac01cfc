/*
 * Carries one message with id 58: a 64-bit timestamp, three signed ints, three floats and three
 * byte-sized flags. pack() serialises them into a MAVLinkPacket whose header takes this object's
 * own sysid, compid and isMavlink2. unpack() restores the fields from a payload in the same order.
 * The packet constructor copies the header and then decodes, so a received packet can be packed
 * again with the same header ids.
 */
package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

public class msg_app_set_fc_vio_transmission extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_APP_SET_FC_VIO_TRANSMISSION = 58;
    /**
     * Size works out as 8 (time_usec) + 3×4 (lat, lon, alt) + 3×4 (roll, pitch, yaw) + 3×1 (bytes)
     * = 35.
     */
    public static final int MAVLINK_MSG_LENGTH = 35;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_SET_FC_VIO_TRANSMISSION;


    public long time_usec;

    /**
     * lat, lon and alt are written with putInt and so keep their signs on the wire.
     */
    public int lat;

    public int lon;

    public int alt;

    public float roll;

    public float pitch;

    public float yaw;

    /**
     * These three shorts each travel as one unsigned byte, range 0 to 255.
     */
    public short health_status;

    public short enable;

    public short ack;

    /**
    * Generates the payload for a mavlink message for a message of this type
    */
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // The header ids come from this object, so the 3-argument constructor's sysid and compid
        // must be set before packing if specific ids are needed.
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_APP_SET_FC_VIO_TRANSMISSION;

        // With the sizes above, the offsets are time_usec 0, lat 8, lon 12, alt 16, roll 20, pitch
        // 24, yaw 28, health_status 32, enable 33 and ack 34. unpack() must read in this same
        // order.
        packet.payload.putUnsignedLong(time_usec);

        packet.payload.putInt(lat);

        packet.payload.putInt(lon);

        packet.payload.putInt(alt);

        packet.payload.putFloat(roll);

        packet.payload.putFloat(pitch);

        packet.payload.putFloat(yaw);

        packet.payload.putUnsignedByte(health_status);

        packet.payload.putUnsignedByte(enable);

        packet.payload.putUnsignedByte(ack);

        return packet;
    }


    /**
    * Decode a app_set_fc_vio_transmission message into this class fields
    * @param payload The message to decode
    */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Resetting the index makes decoding start at offset 0 even if the payload was read or
        // written before.
        payload.index = 0;

        this.time_usec = payload.getUnsignedLong();

        this.lat = payload.getInt();

        this.lon = payload.getInt();

        this.alt = payload.getInt();

        this.roll = payload.getFloat();

        this.pitch = payload.getFloat();

        this.yaw = payload.getFloat();

        this.health_status = payload.getUnsignedByte();

        this.enable = payload.getUnsignedByte();

        this.ack = payload.getUnsignedByte();

    }

    /**
    * Constructor for a new message, just initializes the msgid
    */
    public msg_app_set_fc_vio_transmission() {
        this.msgid = MAVLINK_MSG_ID_APP_SET_FC_VIO_TRANSMISSION;
    }

    /**
    * Constructor for a new message, initializes the message with the payload
    * from a mavlink packet
    */
    public msg_app_set_fc_vio_transmission(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_APP_SET_FC_VIO_TRANSMISSION;

        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        // unpack() runs last, after the header copy, and fills every payload field from the
        // packet.
        unpack(mavLinkPacket.payload);
    }

    /**
    * Constructor for a new message, initializes every field
    */
    public msg_app_set_fc_vio_transmission(long time_usec, int lat, int lon, int alt, float roll, float pitch, float yaw, short health_status, short enable, short ack) {
        // This constructor sets no header fields, so pack() will use the inherited sysid and
        // compid.
        this.msgid = MAVLINK_MSG_ID_APP_SET_FC_VIO_TRANSMISSION;

        this.time_usec = time_usec;
        this.lat = lat;
        this.lon = lon;
        this.alt = alt;
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.health_status = health_status;
        this.enable = enable;
        this.ack = ack;
    }

    /**
    * Constructor for a new message, initializes every field
    */
    public msg_app_set_fc_vio_transmission(long time_usec, int lat, int lon, int alt, float roll, float pitch, float yaw, short health_status, short enable, short ack, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_APP_SET_FC_VIO_TRANSMISSION;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.time_usec = time_usec;
        this.lat = lat;
        this.lon = lon;
        this.alt = alt;
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.health_status = health_status;
        this.enable = enable;
        this.ack = ack;
    }


    /**
    * Returns a string with the MSG name and data
    */
    public String toString() {
        // Floats are printed with Java's default float formatting, and the header ids come first.
        return "MAVLINK_MSG_ID_APP_SET_FC_VIO_TRANSMISSION - sysid:"+sysid+" compid:"+compid+" time_usec:"+time_usec+" lat:"+lat+" lon:"+lon+" alt:"+alt+" roll:"+roll+" pitch:"+pitch+" yaw:"+yaw+" health_status:"+health_status+" enable:"+enable+" ack:"+ack+"";
    }

    /**
    * Returns the name of the message
    */
    public String name() {
        return "MAVLINK_MSG_ID_APP_SET_FC_VIO_TRANSMISSION";
    }
}
