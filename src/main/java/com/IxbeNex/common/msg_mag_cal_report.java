package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message MAG_CAL_REPORT (id 192): the result of a compass's onboard calibration: status,
 * whether it was saved, fitness (RMS milligauss), offsets and soft-iron terms; the orientation fields
 * are extensions, sent and read in MAVLink 2 only.
 */
public class msg_mag_cal_report extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MAG_CAL_REPORT = 192;
    /**
     * 54 bytes, extensions included. Ten floats (40) and four uint8 (4) make the 44-byte base. The
     * extensions add 4 + 1 + 1 + 4 = 10.
     */
    public static final int MAVLINK_MSG_LENGTH = 54;
    public static final int MAVLINK_CRC_EXTRA = 36;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MAG_CAL_REPORT;

    public float fitness;
    public float ofs_x;
    public float ofs_y;
    public float ofs_z;
    public float diag_x;
    public float diag_y;
    public float diag_z;
    public float offdiag_x;
    public float offdiag_y;
    public float offdiag_z;
    public short compass_id;
    public short cal_mask;
    public short cal_status;
    public short autosaved;
    /**
     * Extension fields start here. They follow all base fields instead of being sorted in by size.
     */
    public float orientation_confidence;
    public short old_orientation;
    public short new_orientation;
    public float scale_factor;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MAG_CAL_REPORT;

        packet.payload.putFloat(fitness);
        packet.payload.putFloat(ofs_x);
        packet.payload.putFloat(ofs_y);
        packet.payload.putFloat(ofs_z);
        packet.payload.putFloat(diag_x);
        packet.payload.putFloat(diag_y);
        packet.payload.putFloat(diag_z);
        packet.payload.putFloat(offdiag_x);
        packet.payload.putFloat(offdiag_y);
        packet.payload.putFloat(offdiag_z);
        packet.payload.putUnsignedByte(compass_id);
        packet.payload.putUnsignedByte(cal_mask);
        packet.payload.putUnsignedByte(cal_status);
        packet.payload.putUnsignedByte(autosaved);
        // Extensions are written only in MAVLink 2, so a MAVLink 1 packet carries just the 44 base
        // bytes.
        if (isMavlink2) {
            packet.payload.putFloat(orientation_confidence);
            packet.payload.putUnsignedByte(old_orientation);
            packet.payload.putUnsignedByte(new_orientation);
            packet.payload.putFloat(scale_factor);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.fitness = payload.getFloat();
        this.ofs_x = payload.getFloat();
        this.ofs_y = payload.getFloat();
        this.ofs_z = payload.getFloat();
        this.diag_x = payload.getFloat();
        this.diag_y = payload.getFloat();
        this.diag_z = payload.getFloat();
        this.offdiag_x = payload.getFloat();
        this.offdiag_y = payload.getFloat();
        this.offdiag_z = payload.getFloat();
        this.compass_id = payload.getUnsignedByte();
        this.cal_mask = payload.getUnsignedByte();
        this.cal_status = payload.getUnsignedByte();
        this.autosaved = payload.getUnsignedByte();
        // This relies on isMavlink2 being set already. When it is false, the four extension fields
        // keep whatever they held before.
        if (isMavlink2) {
            this.orientation_confidence = payload.getFloat();
            this.old_orientation = payload.getUnsignedByte();
            this.new_orientation = payload.getUnsignedByte();
            this.scale_factor = payload.getFloat();
        }
    }

    public msg_mag_cal_report() {
        this.msgid = MAVLINK_MSG_ID_MAG_CAL_REPORT;
    }

    public msg_mag_cal_report(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MAG_CAL_REPORT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // This must come before unpack, which reads isMavlink2 to decide whether to decode the
        // extension fields.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MAG_CAL_REPORT - sysid:" + sysid + " compid:" + compid + " compass_id:" + compass_id
            + " cal_status:" + cal_status + " autosaved:" + autosaved + " fitness:" + fitness;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MAG_CAL_REPORT";
    }
}
