package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message MAG_CAL_PROGRESS (id 191): how far a compass's onboard calibration is: status
 * (MAG_CAL_STATUS), attempt, completion in percent and the sphere sections covered.
 */
public class msg_mag_cal_progress extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MAG_CAL_PROGRESS = 191;
    /**
     * 27 bytes: three floats (12), five uint8 fields (5) and the ten completion_mask bytes (10).
     */
    public static final int MAVLINK_MSG_LENGTH = 27;
    public static final int MAVLINK_CRC_EXTRA = 92;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MAG_CAL_PROGRESS;

    public float direction_x;
    public float direction_y;
    public float direction_z;
    /**
     * Each uint8 field is held in a short, so values from 0 to 255 stay positive.
     */
    public short compass_id;
    public short cal_mask;
    public short cal_status;
    public short attempt;
    public short completion_pct;
    /**
     * This array must keep exactly ten elements. pack writes one byte per element and unpack reads
     * one, so any other length makes the payload differ from MAVLINK_MSG_LENGTH.
     */
    public short[] completion_mask = new short[10];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MAG_CAL_PROGRESS;

        packet.payload.putFloat(direction_x);
        packet.payload.putFloat(direction_y);
        packet.payload.putFloat(direction_z);
        packet.payload.putUnsignedByte(compass_id);
        packet.payload.putUnsignedByte(cal_mask);
        packet.payload.putUnsignedByte(cal_status);
        packet.payload.putUnsignedByte(attempt);
        packet.payload.putUnsignedByte(completion_pct);
        // Writes the mask after the five single bytes, matching the read order in unpack.
        for (short v : completion_mask) {
            packet.payload.putUnsignedByte(v);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.direction_x = payload.getFloat();
        this.direction_y = payload.getFloat();
        this.direction_z = payload.getFloat();
        this.compass_id = payload.getUnsignedByte();
        this.cal_mask = payload.getUnsignedByte();
        this.cal_status = payload.getUnsignedByte();
        this.attempt = payload.getUnsignedByte();
        this.completion_pct = payload.getUnsignedByte();
        // Fills the existing array in place and reads as many bytes as the array has elements.
        for (int i = 0; i < completion_mask.length; i++) {
            completion_mask[i] = payload.getUnsignedByte();
        }
    }

    public msg_mag_cal_progress() {
        this.msgid = MAVLINK_MSG_ID_MAG_CAL_PROGRESS;
    }

    public msg_mag_cal_progress(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MAG_CAL_PROGRESS;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MAG_CAL_PROGRESS - sysid:" + sysid + " compid:" + compid + " compass_id:" + compass_id
            + " cal_status:" + cal_status + " attempt:" + attempt + " completion_pct:" + completion_pct;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MAG_CAL_PROGRESS";
    }
}
