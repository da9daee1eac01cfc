package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message MANUAL_SETPOINT (id 81, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_manual_setpoint extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MANUAL_SETPOINT = 81;
    /**
     * 22 bytes: time_boot_ms as uint32 (4), four floats (16) and two uint8 switches (2).
     */
    public static final int MAVLINK_MSG_LENGTH = 22;
    public static final int MAVLINK_CRC_EXTRA = 106;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MANUAL_SETPOINT;

    /**
     * This is unsigned 32-bit on the wire. It is held in long so values above 2147483647 stay
     * positive.
     */
    public long time_boot_ms;
    public float roll;
    public float pitch;
    public float yaw;
    public float thrust;
    public short mode_switch;
    public short manual_override_switch;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MANUAL_SETPOINT;

        // The order must match unpack exactly. No field here is an extension, so both protocol
        // versions carry all 22 bytes.
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putFloat(roll);
        packet.payload.putFloat(pitch);
        packet.payload.putFloat(yaw);
        packet.payload.putFloat(thrust);
        packet.payload.putUnsignedByte(mode_switch);
        packet.payload.putUnsignedByte(manual_override_switch);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds first so the reads line up with the layout written by pack.
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.roll = payload.getFloat();
        this.pitch = payload.getFloat();
        this.yaw = payload.getFloat();
        this.thrust = payload.getFloat();
        this.mode_switch = payload.getUnsignedByte();
        this.manual_override_switch = payload.getUnsignedByte();
    }

    public msg_manual_setpoint() {
        this.msgid = MAVLINK_MSG_ID_MANUAL_SETPOINT;
    }

    public msg_manual_setpoint(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MANUAL_SETPOINT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MANUAL_SETPOINT - sysid:" + sysid + " compid:" + compid +
            " time_boot_ms:" + time_boot_ms +
            " roll:" + roll +
            " pitch:" + pitch +
            " yaw:" + yaw +
            " thrust:" + thrust +
            " mode_switch:" + mode_switch +
            " manual_override_switch:" + manual_override_switch;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MANUAL_SETPOINT";
    }
}
