/*
 * Carries a three-byte message with id 18 that holds status, ack and time as unsigned bytes. pack
 * writes the fields into a MAVLinkPacket payload in that order, and unpack reads them back in the
 * same order, so the two methods must change together. The packet constructor copies the header
 * fields from the received packet and then calls unpack.
 */
package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 *@description：
 *按键值的数传回传
 *
 *  携带三个字节：
 *      uint8_t status;
 *      uint8_t ack;
 *      uint8_t time;
 */
public class msg_fc_button_to_app_transmission  extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_FC_BUTTON_TO_APP_TRANSMISSION = 18;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FC_BUTTON_TO_APP_TRANSMISSION;

    /**
     * Payload size in bytes, which must equal the number of putUnsignedByte calls in pack (one per
     * field).
     */
    public static final int MAVLINK_MSG_LENGTH = 3;

    public msg_fc_button_to_app_transmission() {
        msgid = MAVLINK_MSG_ID_FC_BUTTON_TO_APP_TRANSMISSION;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     */
    public msg_fc_button_to_app_transmission(MAVLinkPacket packet) {
        msgid = MAVLINK_MSG_ID_FC_BUTTON_TO_APP_TRANSMISSION;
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

        // The packet header always gets system id 255 and component id 190 here, whatever this
        // object's sysid and compid fields hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_FC_BUTTON_TO_APP_TRANSMISSION;

        // The write order is the wire layout: status=1, ack=0, time=5 packs as the bytes 1, 0, 5.
        packet.payload.putUnsignedByte(status);

        packet.payload.putUnsignedByte(ack);

        packet.payload.putUnsignedByte(time);


        return packet;
    }

    public msg_fc_button_to_app_transmission(short status, short ack, short time) {
        msgid = MAVLINK_MSG_ID_FC_BUTTON_TO_APP_TRANSMISSION;
        this.status = status;
        this.ack = ack;
        this.time = time;

    }

    public msg_fc_button_to_app_transmission(short status, short ack, short time, int sysId, int componentId, boolean isMavlink2) {
        msgid = MAVLINK_MSG_ID_FC_BUTTON_TO_APP_TRANSMISSION;
        sysid = sysId;
        compid = componentId;
        this.isMavlink2 = isMavlink2;
        this.status = status;
        this.ack = ack;
        this.time = time;

    }

    /**
     * Decode a FC_BUTTON_TO_APP_TRANSMISSION message into this class fields
     *
     * @param payload The message to decode
     */
    public void unpack(MAVLinkPayload payload) {
        // Rewinds the read position so decoding starts at the first payload byte, even if the
        // payload was read before.
        payload.resetIndex();

        status = payload.getUnsignedByte();

        ack = payload.getUnsignedByte();

        time = payload.getUnsignedByte();
    }

    /**
     * Each field holds one unsigned byte from 0 to 255, widened to short because Java's byte is
     * signed.
     */
    public short status;
    public short ack;
    public short time;

    @Override
    public String name() {

        return "MAVLINK_MSG_ID_FC_BUTTON_TO_APP_TRANSMISSION";
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_FC_BUTTON_TO_APP_TRANSMISSION" +
                " - sysid:" + sysid +
                " compid:" + compid +
                " status:" + status +
                " ack:" + ack +
                " time:" + time + "";
    }
}
