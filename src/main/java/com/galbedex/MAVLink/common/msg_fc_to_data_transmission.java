/*
 * Carries a two-byte message with id 17 that holds a status and an ack as unsigned bytes. pack
 * writes status and then ack into a MAVLinkPacket payload, and unpack reads them back in that
 * order. The packet constructor copies the header fields from the received packet before calling
 * unpack.
 */
package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 *@description：无人机将 按键的情况传回数传
 *
 *  携带两个字节：按键状态 status 和 ack
 */
public class msg_fc_to_data_transmission extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_FC_TO_DATA_TRANSMISSION = 17;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FC_TO_DATA_TRANSMISSION;

    /**
     * Payload size in bytes, one byte for each field that pack writes.
     */
    public static final int MAVLINK_MSG_LENGTH = 2;

    public msg_fc_to_data_transmission() {
        msgid = MAVLINK_MSG_ID_FC_TO_DATA_TRANSMISSION;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_fc_to_data_transmission(MAVLinkPacket packet) {
        msgid = MAVLINK_MSG_ID_FC_TO_DATA_TRANSMISSION;
        sysid = packet.sysid;
        compid = packet.compid;
        isMavlink2 = packet.isMavlink2;
        unpack(packet.payload);
    }

    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);

        // System id 255 and component id 190 are always stamped here, not this object's sysid and
        // compid fields.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_FC_TO_DATA_TRANSMISSION;

        // Status goes first, then ack: status=2, ack=1 packs as the bytes 2, 1, matching the read
        // order in unpack.
        packet.payload.putUnsignedByte(status);

        packet.payload.putUnsignedByte(ack);


        return packet;
    }

    public msg_fc_to_data_transmission(short status, short ack) {
        msgid = MAVLINK_MSG_ID_FC_TO_DATA_TRANSMISSION;
        this.status = status;
        this.ack = ack;

    }

    public msg_fc_to_data_transmission(short status, short ack, int sysId, int componentId, boolean isMavlink2) {
        msgid = MAVLINK_MSG_ID_FC_TO_DATA_TRANSMISSION;
        sysid = sysId;
        compid = componentId;
        this.isMavlink2 = isMavlink2;
        this.status = status;
        this.ack = ack;

    }

    /**
     * Decode a FC_TO_DATA_TRANSMISSION message into this class fields
     *
     * @param payload The message to decode
     */
    public void unpack(MAVLinkPayload payload) {
        // Rewinds so that the first getUnsignedByte call returns the first payload byte.
        payload.resetIndex();

        status = payload.getUnsignedByte();

        ack = payload.getUnsignedByte();
    }

    /**
     * Unsigned byte values from 0 to 255, kept in short because Java's byte is signed.
     */
    public short status;
    public short ack;

    @Override
    public String name() {

        return "MAVLINK_MSG_ID_FC_TO_DATA_TRANSMISSION";
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_FC_TO_DATA_TRANSMISSION" +
                " - sysid:" + sysid +
                " compid:" + compid +
                " status:" + status +
                " ack:" + ack +
                "";
    }
}
