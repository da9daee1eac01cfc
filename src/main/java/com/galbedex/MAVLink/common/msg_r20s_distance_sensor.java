/*
 * Carries a four-byte MAVLink message with id 71 that holds two distance readings, each sent as an
 * unsigned 16-bit value. Callers build one either from field values or from a received packet.
 * pack serialises the two readings into a fresh packet and unpack restores them from a payload,
 * both in the order current_distance1 then current_distance2.
 */
package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

public class msg_r20s_distance_sensor extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_R20S_DISTANCE_SENSOR = 71;
    /**
     * Two unsigned shorts of 2 bytes each give 4.
     */
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_R20S_DISTANCE_SENSOR;


    /**
     * Stored as an int because the wire range of 0 to 65535 exceeds Java's signed short, which
     * tops out at 32767.
     */
    public int current_distance1;

    public int current_distance2;

    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // pack stamps the header with the fixed ids 255 and 190 rather than this object's sysid
        // and compid, so a message built with the five-argument constructor still goes out with
        // these ids.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_R20S_DISTANCE_SENSOR;

        packet.payload.putUnsignedShort(current_distance1);
        packet.payload.putUnsignedShort(current_distance2);

        return packet;
    }

    public void unpack(MAVLinkPayload payload) {
        // Needed so the first getUnsignedShort reads bytes 0 and 1 rather than continuing from an
        // earlier position.
        payload.resetIndex();

        this.current_distance1 = payload.getUnsignedShort();
        this.current_distance2 = payload.getUnsignedShort();
    }

    public msg_r20s_distance_sensor() {
        msgid = MAVLINK_MSG_ID_R20S_DISTANCE_SENSOR;
    }

    /**
     * Copies the header from the packet before decoding, since the payload itself carries only the
     * two distances.
     */
    public msg_r20s_distance_sensor(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_R20S_DISTANCE_SENSOR;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    public msg_r20s_distance_sensor(int current_distance1,int current_distance2,
                                    int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_R20S_DISTANCE_SENSOR;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.current_distance1 = current_distance1;
        this.current_distance2 = current_distance2;
    }

    /**
     * sysid, compid and isMavlink2 keep the parent class defaults.
     */
    public msg_r20s_distance_sensor(int current_distance1,int current_distance2) {
        this.msgid = MAVLINK_MSG_ID_R20S_DISTANCE_SENSOR;

        this.current_distance1 = current_distance1;
        this.current_distance2 = current_distance2;
    }

    public String toString() {
        return "MAVLINK_MSG_ID_R20S_DISTANCE_SENSOR -"+" sysid:"+sysid+" compid:"+compid+" current_distance1:"+current_distance1+" current_distance2:"+current_distance2+"";
    }

    public String name() {
        return "MAVLINK_MSG_ID_R20S_DISTANCE_SENSOR";
    }
}
