package com.IxbeNex.ardupilotmega;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message MOUNT_CONTROL (id 157, ardupilotmega dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_mount_control extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MOUNT_CONTROL = 157;
    /**
     * 15 = three int32 (12) + three uint8 (3); no extension fields.
     */
    public static final int MAVLINK_MSG_LENGTH = 15;
    /**
     * CRC extra from the MAVLink definition; both ends must agree or frames fail the CRC check.
     */
    public static final int MAVLINK_CRC_EXTRA = 21;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MOUNT_CONTROL;

    public int input_a;
    public int input_b;
    public int input_c;
    public short target_system;
    public short target_component;
    public short save_position;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed sender ids, whatever this message's sysid and compid hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MOUNT_CONTROL;

        // The int32 fields come first, then the bytes; unpack must read them in this order.
        packet.payload.putInt(input_a);
        packet.payload.putInt(input_b);
        packet.payload.putInt(input_c);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(save_position);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reading restarts at offset 0, so a payload can be unpacked more than once.
        payload.resetIndex();
        this.input_a = payload.getInt();
        this.input_b = payload.getInt();
        this.input_c = payload.getInt();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.save_position = payload.getUnsignedByte();
    }

    public msg_mount_control() {
        this.msgid = MAVLINK_MSG_ID_MOUNT_CONTROL;
    }

    public msg_mount_control(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MOUNT_CONTROL;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MOUNT_CONTROL - sysid:" + sysid + " compid:" + compid +
            " input_a:" + input_a +
            " input_b:" + input_b +
            " input_c:" + input_c +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " save_position:" + save_position;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MOUNT_CONTROL";
    }
}
