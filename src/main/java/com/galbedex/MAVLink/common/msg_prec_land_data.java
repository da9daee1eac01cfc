/*
 * Carries a six-byte MAVLink message with id 57 that holds a float time plus one-byte ack and
 * result codes. pack writes the fields into a new packet in declaration order, and unpack reads
 * them back in that same order from the start of a payload. The two methods must stay in step with
 * each other and with MAVLINK_MSG_LENGTH.
 */
package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

public class msg_prec_land_data extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_PREC_LAND_DATA = 57;
    /**
     * Sum of the wire fields: 4 bytes for the float plus 1 byte each for ack and result gives 6.
     */
    public static final int MAVLINK_MSG_LENGTH = 6;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PREC_LAND_DATA;


    public float time;

    /**
     * Held in a short because the wire value is an unsigned byte from 0 to 255, and a Java byte
     * cannot hold values above 127.
     */
    public short ack;

    public short result;

    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // The header ids are fixed at 255 and 190 here and are not taken from this object's sysid
        // and compid fields.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_PREC_LAND_DATA;

        packet.payload.putFloat(time);
        packet.payload.putUnsignedByte(ack);
        packet.payload.putUnsignedByte(result);

        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        // Rewinds the read position so decoding starts at byte 0 even if the payload was read
        // before.
        payload.resetIndex();

        this.time = payload.getFloat();
        this.ack = payload.getUnsignedByte();
        this.result = payload.getUnsignedByte();
    }

    public msg_prec_land_data() {
        msgid = MAVLINK_MSG_ID_PREC_LAND_DATA;
    }

    public msg_prec_land_data(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_PREC_LAND_DATA;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    public msg_prec_land_data(float time,short ack,short result,
                                    int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_PREC_LAND_DATA;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.time = time;
        this.ack = ack;
        this.result = result;
    }

    /**
     * Leaves sysid, compid and isMavlink2 at whatever the parent class initialises them to.
     */
    public msg_prec_land_data(float time,short ack,short result) {
        this.msgid = MAVLINK_MSG_ID_PREC_LAND_DATA;

        this.time = time;
        this.ack = ack;
        this.result = result;
    }

    public String toString() {
        return "MAVLINK_MSG_ID_PREC_LAND_DATA -"+" sysid:"+sysid+" compid:"+compid+" time:"+time+" ack:"+ack+" result:"+result+"";
    }

    public String name() {
        return "MAVLINK_MSG_ID_PREC_LAND_DATA";
    }
}
