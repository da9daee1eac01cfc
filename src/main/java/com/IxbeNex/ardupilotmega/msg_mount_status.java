package com.IxbeNex.ardupilotmega;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message MOUNT_STATUS (id 158, ardupilotmega dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_mount_status extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MOUNT_STATUS = 158;
    /**
     * 14 = three int32 (12) + two uint8 (2); no extension fields.
     */
    public static final int MAVLINK_MSG_LENGTH = 14;
    /**
     * CRC extra from the MAVLink definition; both ends must agree or frames fail the CRC check.
     */
    public static final int MAVLINK_CRC_EXTRA = 134;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MOUNT_STATUS;

    public int pointing_a;
    public int pointing_b;
    public int pointing_c;
    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed sender ids, whatever this message's sysid and compid hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MOUNT_STATUS;

        // Order must match unpack exactly: the int32 fields first, then the bytes.
        packet.payload.putInt(pointing_a);
        packet.payload.putInt(pointing_b);
        packet.payload.putInt(pointing_c);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reading restarts at offset 0, so a payload can be unpacked more than once.
        payload.resetIndex();
        this.pointing_a = payload.getInt();
        this.pointing_b = payload.getInt();
        this.pointing_c = payload.getInt();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public msg_mount_status() {
        this.msgid = MAVLINK_MSG_ID_MOUNT_STATUS;
    }

    public msg_mount_status(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MOUNT_STATUS;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MOUNT_STATUS - sysid:" + sysid + " compid:" + compid +
            " pointing_a:" + pointing_a +
            " pointing_b:" + pointing_b +
            " pointing_c:" + pointing_c +
            " target_system:" + target_system +
            " target_component:" + target_component;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MOUNT_STATUS";
    }
}
