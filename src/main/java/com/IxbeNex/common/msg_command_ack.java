package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message COMMAND_ACK (id 77, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_command_ack extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_COMMAND_ACK = 77;
    /**
     * 3 base bytes (uint16 command, uint8 result) plus 7 extension bytes (uint8, int32, two uint8)
     * gives 10.
     */
    public static final int MAVLINK_MSG_LENGTH = 10;
    public static final int MAVLINK_CRC_EXTRA = 143;
    private static final long serialVersionUID = MAVLINK_MSG_ID_COMMAND_ACK;

    public int command;
    public short result;
    public short progress;
    public int result_param2;
    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_COMMAND_ACK;

        // command is a uint16 held in an int and result is a uint8 held in a short, so their
        // ranges are 0..65535 and 0..255.
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(result);
        // A MAVLink 1 ack carries only command and result; progress, result_param2 and both
        // targets need MAVLink 2.
        if (isMavlink2) {
            packet.payload.putUnsignedByte(progress);
            packet.payload.putInt(result_param2);
            packet.payload.putUnsignedByte(target_system);
            packet.payload.putUnsignedByte(target_component);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.command = payload.getUnsignedShort();
        this.result = payload.getUnsignedByte();
        // On a MAVLink 1 packet these four fields keep their earlier values, which is 0 on an
        // object built from a packet.
        if (isMavlink2) {
            this.progress = payload.getUnsignedByte();
            this.result_param2 = payload.getInt();
            this.target_system = payload.getUnsignedByte();
            this.target_component = payload.getUnsignedByte();
        }
    }

    public msg_command_ack() {
        this.msgid = MAVLINK_MSG_ID_COMMAND_ACK;
    }

    public msg_command_ack(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_COMMAND_ACK;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_COMMAND_ACK - sysid:" + sysid + " compid:" + compid +
            " command:" + command +
            " result:" + result +
            " progress:" + progress +
            " result_param2:" + result_param2 +
            " target_system:" + target_system +
            " target_component:" + target_component;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_COMMAND_ACK";
    }
}
