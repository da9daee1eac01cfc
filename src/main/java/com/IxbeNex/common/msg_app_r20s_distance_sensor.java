package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * Payload of 4 bytes: two unsigned 16-bit distances, each held in an int so values up to 65535
 * stay positive.
 */
public class msg_app_r20s_distance_sensor extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_APP_R20S_DISTANCE_SENSOR = 71;
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_R20S_DISTANCE_SENSOR;


    public int current_distance1;

    public int current_distance2;

    /**
    * Generates the payload for a mavlink message for a message of this type
    */
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // Packed with fixed ids 255 and 190, not this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_R20S_DISTANCE_SENSOR;

        // Values above 65535 do not fit the 2-byte field; the order here must match unpack.
        packet.payload.putUnsignedShort(current_distance1);

        packet.payload.putUnsignedShort(current_distance2);

        return packet;
    }


    /**
    * Decode a app_r20s_distance_sensor message into this class fields
    * @param payload The message to decode
    */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reset so both shorts are read from the start of the payload.
        payload.index = 0;

        this.current_distance1 = payload.getUnsignedShort();

        this.current_distance2 = payload.getUnsignedShort();

    }

    /**
    * Constructor for a new message, just initializes the msgid
    */
    public msg_app_r20s_distance_sensor() {
        this.msgid = MAVLINK_MSG_ID_APP_R20S_DISTANCE_SENSOR;
    }

    /**
    * Constructor for a new message, initializes the message with the payload
    * from a mavlink packet
    */
    public msg_app_r20s_distance_sensor(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_APP_R20S_DISTANCE_SENSOR;

        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
    * Constructor for a new message, initializes every field
    */
    public msg_app_r20s_distance_sensor(int current_distance1, int current_distance2) {
        this.msgid = MAVLINK_MSG_ID_APP_R20S_DISTANCE_SENSOR;

        this.current_distance1 = current_distance1;
        this.current_distance2 = current_distance2;
    }

    /**
    * Constructor for a new message, initializes every field
    */
    public msg_app_r20s_distance_sensor(int current_distance1, int current_distance2, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_APP_R20S_DISTANCE_SENSOR;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.current_distance1 = current_distance1;
        this.current_distance2 = current_distance2;
    }


    /**
    * Returns a string with the MSG name and data
    */
    public String toString() {
        return "MAVLINK_MSG_ID_APP_R20S_DISTANCE_SENSOR - sysid:"+sysid+" compid:"+compid+" current_distance1:"+current_distance1+" current_distance2:"+current_distance2+"";
    }

    /**
    * Returns the name of the message
    */
    public String name() {
        return "MAVLINK_MSG_ID_APP_R20S_DISTANCE_SENSOR";
    }
}
