package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * Payload of 6 bytes: a 4-byte unsigned time followed by one unsigned byte each for ack and
 * result, in that order on both pack and unpack.
 */
public class msg_app_data_switch_image_information extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION = 14;
    public static final int MAVLINK_MSG_LENGTH = 6;
    /**
     * Reuses the message id as the serialization version, so each message class gets a distinct
     * value.
     */
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;


    /**
     * Held in a long because the wire field is an unsigned 32-bit integer that would not fit in a
     * signed int.
     */
    public long time;

    public short ack;

    public short result;

    /**
    * Generates the payload for a mavlink message for a message of this type
    */
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // Outgoing packets always carry system id 255 and component id 190, whatever sysid and
        // compid this object holds.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;

        packet.payload.putUnsignedInt(time);

        packet.payload.putUnsignedByte(ack);

        packet.payload.putUnsignedByte(result);

        return packet;
    }


    /**
    * Decode a app_data_switch_image_information message into this class fields
    * @param payload The message to decode
    */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds the read position so unpack decodes from the first byte even if the payload was
        // read before.
        payload.index = 0;

        this.time = payload.getUnsignedInt();

        this.ack = payload.getUnsignedByte();

        this.result = payload.getUnsignedByte();

    }

    /**
    * Constructor for a new message, just initializes the msgid
    */
    public msg_app_data_switch_image_information() {
        this.msgid = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;
    }

    /**
    * Constructor for a new message, initializes the message with the payload
    * from a mavlink packet
    */
    public msg_app_data_switch_image_information(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;

        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
    * Constructor for a new message, initializes every field
    */
    public msg_app_data_switch_image_information(long time, short ack, short result) {
        this.msgid = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;

        this.time = time;
        this.ack = ack;
        this.result = result;
    }

    /**
    * Constructor for a new message, initializes every field
    */
    public msg_app_data_switch_image_information(long time, short ack, short result, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.time = time;
        this.ack = ack;
        this.result = result;
    }


    /**
    * Returns a string with the MSG name and data
    */
    public String toString() {
        return "MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION - sysid:"+sysid+" compid:"+compid+" time:"+time+" ack:"+ack+" result:"+result+"";
    }

    /**
    * Returns the name of the message
    */
    public String name() {
        return "MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION";
    }
}
