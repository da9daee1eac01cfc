package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message GLOBAL_POSITION_INT (id 33, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_global_position_int extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_GLOBAL_POSITION_INT = 33;
    /**
     * Payload bytes are 4 for time_boot_ms, 4 each for lat, lon, alt and relative_alt, and 2 each
     * for vx, vy, vz and hdg. That gives 4 + 16 + 8 = 28.
     */
    public static final int MAVLINK_MSG_LENGTH = 28;
    public static final int MAVLINK_CRC_EXTRA = 104;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;

    /**
     * This is an unsigned 32-bit value on the wire, held in a long because Java's int is signed.
     */
    public long time_boot_ms;
    public int lat;
    public int lon;
    public int alt;
    public int relative_alt;
    public short vx;
    public short vy;
    public short vz;
    public int hdg;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // The sender identity is fixed. sysid and compid copied from a received packet are not
        // reused when this message is packed again.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;

        // The write order must match unpack exactly. The wire order puts wider fields first, so
        // hdg goes last.
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putInt(lat);
        packet.payload.putInt(lon);
        packet.payload.putInt(alt);
        packet.payload.putInt(relative_alt);
        packet.payload.putShort(vx);
        packet.payload.putShort(vy);
        packet.payload.putShort(vz);
        packet.payload.putUnsignedShort(hdg);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reading restarts at byte 0, so unpacking the same payload twice gives the same values.
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.lat = payload.getInt();
        this.lon = payload.getInt();
        this.alt = payload.getInt();
        this.relative_alt = payload.getInt();
        this.vx = payload.getShort();
        this.vy = payload.getShort();
        this.vz = payload.getShort();
        this.hdg = payload.getUnsignedShort();
    }

    public msg_global_position_int() {
        this.msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;
    }

    public msg_global_position_int(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_GLOBAL_POSITION_INT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_GLOBAL_POSITION_INT - sysid:" + sysid + " compid:" + compid +
            " time_boot_ms:" + time_boot_ms +
            " lat:" + lat +
            " lon:" + lon +
            " alt:" + alt +
            " relative_alt:" + relative_alt +
            " vx:" + vx +
            " vy:" + vy +
            " vz:" + vz +
            " hdg:" + hdg;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_GLOBAL_POSITION_INT";
    }
}
