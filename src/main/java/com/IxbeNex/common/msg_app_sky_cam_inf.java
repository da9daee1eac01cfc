package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * Payload of 4 bytes: an unsigned 16-bit item_picture followed by one byte each for ack and
 * result.
 */
public class msg_app_sky_cam_inf extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_APP_SKY_CAM_INF = 10;
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_SKY_CAM_INF;


    /**
     * Held in an int so the unsigned 16-bit range 0 to 65535 fits without sign issues.
     */
    public int item_picture;

    public short ack;

    public short result;

    /**
    * Generates the payload for a mavlink message for a message of this type
    */
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // The packet always uses sender ids 255 and 190, ignoring this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_SKY_CAM_INF;

        packet.payload.putUnsignedShort(item_picture);

        packet.payload.putUnsignedByte(ack);

        packet.payload.putUnsignedByte(result);

        return packet;
    }


    /**
    * Decode a app_sky_cam_inf message into this class fields
    * @param payload The message to decode
    */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Positional decode: index zero puts item_picture in the first two bytes, then ack, then
        // result.
        payload.index = 0;

        this.item_picture = payload.getUnsignedShort();

        this.ack = payload.getUnsignedByte();

        this.result = payload.getUnsignedByte();

    }

    /**
    * Constructor for a new message, just initializes the msgid
    */
    public msg_app_sky_cam_inf() {
        this.msgid = MAVLINK_MSG_ID_APP_SKY_CAM_INF;
    }

    /**
    * Constructor for a new message, initializes the message with the payload
    * from a mavlink packet
    */
    public msg_app_sky_cam_inf(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_APP_SKY_CAM_INF;

        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
    * Constructor for a new message, initializes every field
    */
    public msg_app_sky_cam_inf(int item_picture, short ack, short result) {
        this.msgid = MAVLINK_MSG_ID_APP_SKY_CAM_INF;

        this.item_picture = item_picture;
        this.ack = ack;
        this.result = result;
    }

    /**
    * Constructor for a new message, initializes every field
    */
    public msg_app_sky_cam_inf(int item_picture, short ack, short result, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_APP_SKY_CAM_INF;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.item_picture = item_picture;
        this.ack = ack;
        this.result = result;
    }


    /**
    * Returns a string with the MSG name and data
    */
    public String toString() {
        return "MAVLINK_MSG_ID_APP_SKY_CAM_INF - sysid:"+sysid+" compid:"+compid+" item_picture:"+item_picture+" ack:"+ack+" result:"+result+"";
    }

    /**
    * Returns the name of the message
    */
    public String name() {
        return "MAVLINK_MSG_ID_APP_SKY_CAM_INF";
    }
}
