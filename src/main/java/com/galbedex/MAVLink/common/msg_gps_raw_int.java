package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message GPS_RAW_INT (id 24, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_gps_raw_int extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_GPS_RAW_INT = 24;
    /**
     * The 52 bytes include the MAVLink 2 extensions: 8 + 12 + 8 + 2 = 30 base bytes, plus 4 + 16 +
     * 2 = 22 extension bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 52;
    public static final int MAVLINK_CRC_EXTRA = 24;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GPS_RAW_INT;

    /**
     * This is an unsigned 64-bit value on the wire, held in a long because Java has no unsigned
     * 64-bit type.
     */
    public long time_usec;
    public int lat;
    public int lon;
    public int alt;
    public int eph;
    public int epv;
    public int vel;
    public int cog;
    /**
     * Unsigned bytes are held in shorts so that values from 0 to 255 stay non-negative.
     */
    public short fix_type;
    public short satellites_visible;
    public int alt_ellipsoid;
    public long h_acc;
    public long v_acc;
    public long vel_acc;
    public long hdg_acc;
    public int yaw;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_GPS_RAW_INT;

        packet.payload.putUnsignedLong(time_usec);
        packet.payload.putInt(lat);
        packet.payload.putInt(lon);
        packet.payload.putInt(alt);
        packet.payload.putUnsignedShort(eph);
        packet.payload.putUnsignedShort(epv);
        packet.payload.putUnsignedShort(vel);
        packet.payload.putUnsignedShort(cog);
        packet.payload.putUnsignedByte(fix_type);
        packet.payload.putUnsignedByte(satellites_visible);
        // Extension fields go after every base field, and only when isMavlink2 is set. A MAVLink 1
        // packet carries just the 30 base bytes.
        if (isMavlink2) {
            packet.payload.putInt(alt_ellipsoid);
            packet.payload.putUnsignedInt(h_acc);
            packet.payload.putUnsignedInt(v_acc);
            packet.payload.putUnsignedInt(vel_acc);
            packet.payload.putUnsignedInt(hdg_acc);
            packet.payload.putUnsignedShort(yaw);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.time_usec = payload.getUnsignedLong();
        this.lat = payload.getInt();
        this.lon = payload.getInt();
        this.alt = payload.getInt();
        this.eph = payload.getUnsignedShort();
        this.epv = payload.getUnsignedShort();
        this.vel = payload.getUnsignedShort();
        this.cog = payload.getUnsignedShort();
        this.fix_type = payload.getUnsignedByte();
        this.satellites_visible = payload.getUnsignedByte();
        // isMavlink2 must be set before this runs. On MAVLink 1 the extension fields keep whatever
        // values they held before.
        if (isMavlink2) {
            this.alt_ellipsoid = payload.getInt();
            this.h_acc = payload.getUnsignedInt();
            this.v_acc = payload.getUnsignedInt();
            this.vel_acc = payload.getUnsignedInt();
            this.hdg_acc = payload.getUnsignedInt();
            this.yaw = payload.getUnsignedShort();
        }
    }

    public msg_gps_raw_int() {
        this.msgid = MAVLINK_MSG_ID_GPS_RAW_INT;
    }

    public msg_gps_raw_int(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_GPS_RAW_INT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_GPS_RAW_INT - sysid:" + sysid + " compid:" + compid +
            " time_usec:" + time_usec +
            " lat:" + lat +
            " lon:" + lon +
            " alt:" + alt +
            " eph:" + eph +
            " epv:" + epv +
            " vel:" + vel +
            " cog:" + cog +
            " fix_type:" + fix_type +
            " satellites_visible:" + satellites_visible +
            " alt_ellipsoid:" + alt_ellipsoid +
            " h_acc:" + h_acc +
            " v_acc:" + v_acc +
            " vel_acc:" + vel_acc +
            " hdg_acc:" + hdg_acc +
            " yaw:" + yaw;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_GPS_RAW_INT";
    }
}
