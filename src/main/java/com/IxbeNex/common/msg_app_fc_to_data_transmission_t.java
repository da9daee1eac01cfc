package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * Payload of 2 bytes: status then ack, each an unsigned byte held in a short to keep values 128 to
 * 255 positive.
 */
public class msg_app_fc_to_data_transmission_t extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_APP_FC_TO_DATA_TRANSMISSION = 17;
    public static final int MAVLINK_MSG_LENGTH = 2;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_FC_TO_DATA_TRANSMISSION;


    public short status;

    public short ack;

    /**
    * Generates the payload for a mavlink message for a message of this type
    */
    @Override
    public MAVLinkPacket pack() {

        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);

        // Sender ids are hard-coded to 255 and 190 rather than taken from this object's sysid and
        // compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_FC_TO_DATA_TRANSMISSION;


        packet.payload.putUnsignedByte(status);

        packet.payload.putUnsignedByte(ack);

        return packet;
    }


    /**
    * Decode a app_fc_to_data_transmission message into this class fields
    *
    * @param payload The message to decode
    */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Decoding is positional, so the index must start at zero before the two bytes are read.
        payload.index = 0;

        this.status = payload.getUnsignedByte();

        this.ack = payload.getUnsignedByte();

    }

    /**
    * Constructor for a new message, just initializes the msgid
    */
    public msg_app_fc_to_data_transmission_t() {
        this.msgid = MAVLINK_MSG_ID_APP_FC_TO_DATA_TRANSMISSION;
    }

    /**
    * Constructor for a new message, initializes the message with the payload
    * from a mavlink packet
    *
    */
    public msg_app_fc_to_data_transmission_t(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_APP_FC_TO_DATA_TRANSMISSION;

        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
    * Constructor for a new message, initializes every field
    *
    */
    public msg_app_fc_to_data_transmission_t(short status, short ack) {
        this.msgid = MAVLINK_MSG_ID_APP_FC_TO_DATA_TRANSMISSION;

        this.status = status;
        this.ack = ack;
    }

    /**
    * Constructor for a new message, initializes every field
    *
    */
    public msg_app_fc_to_data_transmission_t(short status, short ack, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_APP_FC_TO_DATA_TRANSMISSION;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.status = status;
        this.ack = ack;
    }


    /**
    * Returns a string with the MSG name and data
    */
    public String toString() {
        return "MAVLINK_MSG_ID_APP_FC_TO_DATA_TRANSMISSION - sysid:"+sysid+" compid:"+compid+" status:"+status+" ack:"+ack+"";
    }

    /**
    * Returns the name of the message
    */
    public String name() {
        return "MAVLINK_MSG_ID_APP_FC_TO_DATA_TRANSMISSION";
    }
}
