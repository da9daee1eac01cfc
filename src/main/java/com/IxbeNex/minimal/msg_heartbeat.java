package com.IxbeNex.minimal;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message HEARTBEAT (id 0, minimal dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_heartbeat extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_HEARTBEAT = 0;
    /**
     * A 4-byte custom_mode plus five 1-byte fields = 9.
     */
    public static final int MAVLINK_MSG_LENGTH = 9;
    public static final int MAVLINK_CRC_EXTRA = 50;
    private static final long serialVersionUID = MAVLINK_MSG_ID_HEARTBEAT;

    public long custom_mode;
    public short type;
    public short autopilot;
    public short base_mode;

    /** The motors are armed (MAV_MODE_FLAG_SAFETY_ARMED in base_mode). */
    public boolean isArm() {
        // 128 is bit 7 (0x80): base_mode 209 (0xD1) reads as armed, 81 (0x51) as not.
        return (base_mode & 128) != 0;
    }
    /**
     * Filled by a log reader that compares heartbeats: the mode differs from the previous
     * heartbeat's, and the milliseconds since that one.
     */
    public boolean isModeChange;
    public long time_interval;

    /**
     * The two log fields above are never packed or unpacked. The wire carries only custom_mode and
     * these five bytes.
     */
    public short system_status;
    public short mavlink_version;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed sysid 255 and compid 190, whatever the heartbeat was decoded with.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_HEARTBEAT;

        packet.payload.putUnsignedInt(custom_mode);
        packet.payload.putUnsignedByte(type);
        packet.payload.putUnsignedByte(autopilot);
        packet.payload.putUnsignedByte(base_mode);
        packet.payload.putUnsignedByte(system_status);
        packet.payload.putUnsignedByte(mavlink_version);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // From byte 0, in the same order as pack.
        payload.resetIndex();
        this.custom_mode = payload.getUnsignedInt();
        this.type = payload.getUnsignedByte();
        this.autopilot = payload.getUnsignedByte();
        this.base_mode = payload.getUnsignedByte();
        this.system_status = payload.getUnsignedByte();
        this.mavlink_version = payload.getUnsignedByte();
    }

    public msg_heartbeat() {
        this.msgid = MAVLINK_MSG_ID_HEARTBEAT;
    }

    public msg_heartbeat(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_HEARTBEAT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_HEARTBEAT - sysid:" + sysid + " compid:" + compid +
            " custom_mode:" + custom_mode +
            " type:" + type +
            " autopilot:" + autopilot +
            " base_mode:" + base_mode +
            " system_status:" + system_status +
            " mavlink_version:" + mavlink_version;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_HEARTBEAT";
    }
}
