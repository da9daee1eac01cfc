package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message VFR_HUD (id 74, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_vfr_hud extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_VFR_HUD = 74;
    /**
     * 4 floats (16 bytes) + heading (2) + throttle (2) = 20 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 20;
    public static final int MAVLINK_CRC_EXTRA = 20;
    private static final long serialVersionUID = MAVLINK_MSG_ID_VFR_HUD;

    public float airspeed;
    public float groundspeed;
    public float alt;
    public float climb;
    /**
     * Signed 16-bit on the wire.
     */
    public short heading;
    /**
     * Unsigned 16-bit held in int, so 0..65535 is kept positive.
     */
    public int throttle;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        // Sent as system 255, component 190 regardless of sysid/compid.
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_VFR_HUD;

        packet.payload.putFloat(airspeed);
        packet.payload.putFloat(groundspeed);
        packet.payload.putFloat(alt);
        packet.payload.putFloat(climb);
        // heading uses the signed put and throttle the unsigned one; unpack mirrors the same pair
        // in the same order.
        packet.payload.putShort(heading);
        packet.payload.putUnsignedShort(throttle);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewind first so the four floats are read from offset 0.
        payload.resetIndex();
        this.airspeed = payload.getFloat();
        this.groundspeed = payload.getFloat();
        this.alt = payload.getFloat();
        this.climb = payload.getFloat();
        this.heading = payload.getShort();
        this.throttle = payload.getUnsignedShort();
    }

    public msg_vfr_hud() {
        this.msgid = MAVLINK_MSG_ID_VFR_HUD;
    }

    public msg_vfr_hud(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_VFR_HUD;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        // unpack here does not depend on isMavlink2, but the flag is kept so that a re-pack uses
        // the same framing.
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_VFR_HUD - sysid:" + sysid + " compid:" + compid +
            " airspeed:" + airspeed +
            " groundspeed:" + groundspeed +
            " alt:" + alt +
            " climb:" + climb +
            " heading:" + heading +
            " throttle:" + throttle;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_VFR_HUD";
    }
}
