package com.IxbeNex.ardupilotmega;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message MOUNT_CONFIGURE (id 156, ardupilotmega dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_mount_configure extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MOUNT_CONFIGURE = 156;
    /**
     * 6 = six one-byte fields, all uint8 held in short so 0..255 fits.
     */
    public static final int MAVLINK_MSG_LENGTH = 6;
    /**
     * CRC extra from the MAVLink definition; both ends must agree or frames fail the CRC check.
     */
    public static final int MAVLINK_CRC_EXTRA = 19;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MOUNT_CONFIGURE;

    public short target_system;
    public short target_component;
    public short mount_mode;
    public short stab_roll;
    public short stab_pitch;
    public short stab_yaw;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed sender ids, whatever this message's sysid and compid hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MOUNT_CONFIGURE;

        // Order must match unpack exactly; moving a field shifts every later one.
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(mount_mode);
        packet.payload.putUnsignedByte(stab_roll);
        packet.payload.putUnsignedByte(stab_pitch);
        packet.payload.putUnsignedByte(stab_yaw);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reading restarts at offset 0, so a payload can be unpacked more than once.
        payload.resetIndex();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.mount_mode = payload.getUnsignedByte();
        this.stab_roll = payload.getUnsignedByte();
        this.stab_pitch = payload.getUnsignedByte();
        this.stab_yaw = payload.getUnsignedByte();
    }

    public msg_mount_configure() {
        this.msgid = MAVLINK_MSG_ID_MOUNT_CONFIGURE;
    }

    public msg_mount_configure(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MOUNT_CONFIGURE;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Kept so that a repack sizes the packet for the sender's protocol version.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MOUNT_CONFIGURE - sysid:" + sysid + " compid:" + compid +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " mount_mode:" + mount_mode +
            " stab_roll:" + stab_roll +
            " stab_pitch:" + stab_pitch +
            " stab_yaw:" + stab_yaw;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MOUNT_CONFIGURE";
    }
}
