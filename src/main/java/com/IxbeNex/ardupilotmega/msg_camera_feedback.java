package com.IxbeNex.ardupilotmega;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message CAMERA_FEEDBACK (id 180, ardupilotmega dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_camera_feedback extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_CAMERA_FEEDBACK = 180;
    /**
     * 47 = 45 bytes of base fields + 2 for completed_captures, the MAVLink 2 extension.
     */
    public static final int MAVLINK_MSG_LENGTH = 47;
    /**
     * CRC extra from the MAVLink definition; both ends must use the same value or frames fail the
     * CRC check.
     */
    public static final int MAVLINK_CRC_EXTRA = 52;
    private static final long serialVersionUID = MAVLINK_MSG_ID_CAMERA_FEEDBACK;

    public long time_usec;
    public int lat;
    public int lng;
    public float alt_msl;
    public float alt_rel;
    public float roll;
    public float pitch;
    public float yaw;
    public float foc_len;
    public int img_idx;
    public short target_system;
    public short cam_idx;
    public short flags;
    public int completed_captures;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed sender ids: the packet always carries 255/190, whatever this message's sysid and
        // compid hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_CAMERA_FEEDBACK;

        // Write order is the wire order and must match unpack exactly: largest types first,
        // extensions last.
        packet.payload.putUnsignedLong(time_usec);
        packet.payload.putInt(lat);
        packet.payload.putInt(lng);
        packet.payload.putFloat(alt_msl);
        packet.payload.putFloat(alt_rel);
        packet.payload.putFloat(roll);
        packet.payload.putFloat(pitch);
        packet.payload.putFloat(yaw);
        packet.payload.putFloat(foc_len);
        packet.payload.putUnsignedShort(img_idx);
        // uint8 fields are held in short and uint16 in int, so the full unsigned range fits.
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(cam_idx);
        packet.payload.putUnsignedByte(flags);
        if (isMavlink2) {
            packet.payload.putUnsignedShort(completed_captures);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reading restarts at offset 0, so a payload already read can be unpacked again.
        payload.resetIndex();
        this.time_usec = payload.getUnsignedLong();
        this.lat = payload.getInt();
        this.lng = payload.getInt();
        this.alt_msl = payload.getFloat();
        this.alt_rel = payload.getFloat();
        this.roll = payload.getFloat();
        this.pitch = payload.getFloat();
        this.yaw = payload.getFloat();
        this.foc_len = payload.getFloat();
        this.img_idx = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.cam_idx = payload.getUnsignedByte();
        this.flags = payload.getUnsignedByte();
        // A MAVLink 1 frame has no extension bytes; completed_captures then keeps its previous
        // value.
        if (isMavlink2) {
            this.completed_captures = payload.getUnsignedShort();
        }
    }

    public msg_camera_feedback() {
        this.msgid = MAVLINK_MSG_ID_CAMERA_FEEDBACK;
    }

    public msg_camera_feedback(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_CAMERA_FEEDBACK;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Set before unpack, which uses isMavlink2 to decide whether to read the extension.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_CAMERA_FEEDBACK - sysid:" + sysid + " compid:" + compid +
            " time_usec:" + time_usec +
            " lat:" + lat +
            " lng:" + lng +
            " alt_msl:" + alt_msl +
            " alt_rel:" + alt_rel +
            " roll:" + roll +
            " pitch:" + pitch +
            " yaw:" + yaw +
            " foc_len:" + foc_len +
            " img_idx:" + img_idx +
            " target_system:" + target_system +
            " cam_idx:" + cam_idx +
            " flags:" + flags +
            " completed_captures:" + completed_captures;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_CAMERA_FEEDBACK";
    }
}
