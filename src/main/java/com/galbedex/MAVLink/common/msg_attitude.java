package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message ATTITUDE (id 30, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_attitude extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_ATTITUDE = 30;
    /**
     * 28 = 4-byte time_boot_ms + six 4-byte floats. There are no extension fields, so both
     * versions have the same size.
     */
    public static final int MAVLINK_MSG_LENGTH = 28;
    public static final int MAVLINK_CRC_EXTRA = 39;
    private static final long serialVersionUID = MAVLINK_MSG_ID_ATTITUDE;

    public long time_boot_ms;
    public float roll;
    public float pitch;
    public float yaw;
    public float rollspeed;
    public float pitchspeed;
    public float yawspeed;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Every packed message claims sysid 255 and compid 190, whatever this object's sysid and
        // compid hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_ATTITUDE;

        // Throws IllegalArgumentException if time_boot_ms is negative or above 0xFFFFFFFF.
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putFloat(roll);
        packet.payload.putFloat(pitch);
        packet.payload.putFloat(yaw);
        packet.payload.putFloat(rollspeed);
        packet.payload.putFloat(pitchspeed);
        packet.payload.putFloat(yawspeed);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reading restarts at byte 0 even if this payload was read before.
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.roll = payload.getFloat();
        this.pitch = payload.getFloat();
        this.yaw = payload.getFloat();
        this.rollspeed = payload.getFloat();
        this.pitchspeed = payload.getFloat();
        this.yawspeed = payload.getFloat();
    }

    public msg_attitude() {
        this.msgid = MAVLINK_MSG_ID_ATTITUDE;
    }

    public msg_attitude(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_ATTITUDE;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_ATTITUDE - sysid:" + sysid + " compid:" + compid +
            " time_boot_ms:" + time_boot_ms +
            " roll:" + roll +
            " pitch:" + pitch +
            " yaw:" + yaw +
            " rollspeed:" + rollspeed +
            " pitchspeed:" + pitchspeed +
            " yawspeed:" + yawspeed;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_ATTITUDE";
    }
}
