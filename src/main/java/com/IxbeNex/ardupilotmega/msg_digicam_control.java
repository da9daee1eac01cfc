package com.IxbeNex.ardupilotmega;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message DIGICAM_CONTROL (id 155, ardupilotmega dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_digicam_control extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_DIGICAM_CONTROL = 155;
    /**
     * 13 = one float (4) + nine one-byte fields; this message has no extension fields.
     */
    public static final int MAVLINK_MSG_LENGTH = 13;
    /**
     * CRC extra from the MAVLink definition; a mismatch between ends makes every frame fail the
     * CRC check.
     */
    public static final int MAVLINK_CRC_EXTRA = 22;
    private static final long serialVersionUID = MAVLINK_MSG_ID_DIGICAM_CONTROL;

    public float extra_value;
    public short target_system;
    public short target_component;
    public short session;
    public short zoom_pos;
    public byte zoom_step;
    public short focus_lock;
    public short shot;
    public short command_id;
    public short extra_param;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed sender ids, whatever this message's sysid and compid hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_DIGICAM_CONTROL;

        // Order must match unpack exactly: the float first, then the one-byte fields.
        packet.payload.putFloat(extra_value);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(session);
        packet.payload.putUnsignedByte(zoom_pos);
        // zoom_step alone is a signed int8 (-128..127); the other bytes are uint8 held in short.
        packet.payload.putByte(zoom_step);
        packet.payload.putUnsignedByte(focus_lock);
        packet.payload.putUnsignedByte(shot);
        packet.payload.putUnsignedByte(command_id);
        packet.payload.putUnsignedByte(extra_param);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reading restarts at offset 0, so a payload can be unpacked more than once.
        payload.resetIndex();
        this.extra_value = payload.getFloat();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.session = payload.getUnsignedByte();
        this.zoom_pos = payload.getUnsignedByte();
        this.zoom_step = payload.getByte();
        this.focus_lock = payload.getUnsignedByte();
        this.shot = payload.getUnsignedByte();
        this.command_id = payload.getUnsignedByte();
        this.extra_param = payload.getUnsignedByte();
    }

    public msg_digicam_control() {
        this.msgid = MAVLINK_MSG_ID_DIGICAM_CONTROL;
    }

    public msg_digicam_control(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_DIGICAM_CONTROL;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Kept so that a repack uses the sender's protocol version when sizing the packet.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_DIGICAM_CONTROL - sysid:" + sysid + " compid:" + compid +
            " extra_value:" + extra_value +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " session:" + session +
            " zoom_pos:" + zoom_pos +
            " zoom_step:" + zoom_step +
            " focus_lock:" + focus_lock +
            " shot:" + shot +
            " command_id:" + command_id +
            " extra_param:" + extra_param;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_DIGICAM_CONTROL";
    }
}
