package com.IxbeNex.ardupilotmega;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message EKF_STATUS_REPORT (id 193, ardupilotmega dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_ekf_status_report extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_EKF_STATUS_REPORT = 193;
    /**
     * 26 = five floats (20) + uint16 flags (2) + airspeed_variance (4), the MAVLink 2 extension.
     */
    public static final int MAVLINK_MSG_LENGTH = 26;
    /**
     * CRC extra from the MAVLink definition; both ends must agree or frames fail the CRC check.
     */
    public static final int MAVLINK_CRC_EXTRA = 71;
    private static final long serialVersionUID = MAVLINK_MSG_ID_EKF_STATUS_REPORT;

    public float velocity_variance;
    public float pos_horiz_variance;
    public float pos_vert_variance;
    public float compass_variance;
    public float terrain_alt_variance;
    public int flags;
    public float airspeed_variance;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed sender ids, whatever this message's sysid and compid hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_EKF_STATUS_REPORT;

        packet.payload.putFloat(velocity_variance);
        packet.payload.putFloat(pos_horiz_variance);
        packet.payload.putFloat(pos_vert_variance);
        packet.payload.putFloat(compass_variance);
        packet.payload.putFloat(terrain_alt_variance);
        // flags is a uint16 held in int, so values up to 65535 stay positive.
        packet.payload.putUnsignedShort(flags);
        if (isMavlink2) {
            packet.payload.putFloat(airspeed_variance);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.velocity_variance = payload.getFloat();
        this.pos_horiz_variance = payload.getFloat();
        this.pos_vert_variance = payload.getFloat();
        this.compass_variance = payload.getFloat();
        this.terrain_alt_variance = payload.getFloat();
        this.flags = payload.getUnsignedShort();
        // A MAVLink 1 frame stops before the extension; airspeed_variance keeps its previous
        // value.
        if (isMavlink2) {
            this.airspeed_variance = payload.getFloat();
        }
    }

    public msg_ekf_status_report() {
        this.msgid = MAVLINK_MSG_ID_EKF_STATUS_REPORT;
    }

    public msg_ekf_status_report(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_EKF_STATUS_REPORT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Set before unpack, which decides from it whether to read airspeed_variance.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_EKF_STATUS_REPORT - sysid:" + sysid + " compid:" + compid +
            " velocity_variance:" + velocity_variance +
            " pos_horiz_variance:" + pos_horiz_variance +
            " pos_vert_variance:" + pos_vert_variance +
            " compass_variance:" + compass_variance +
            " terrain_alt_variance:" + terrain_alt_variance +
            " flags:" + flags +
            " airspeed_variance:" + airspeed_variance;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_EKF_STATUS_REPORT";
    }
}
