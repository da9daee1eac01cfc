package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_ITEM_INT (id 73, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_mission_item_int extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_ITEM_INT = 73;
    /**
     * This has the same 38-byte layout as MISSION_ITEM. x and y are int32 instead of float, both
     * four bytes, so the sizes match.
     */
    public static final int MAVLINK_MSG_LENGTH = 38;
    /**
     * This value goes into the packet checksum. It has to match the peer's value for id 73, or the
     * packet is rejected.
     */
    public static final int MAVLINK_CRC_EXTRA = 38;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_ITEM_INT;

    public float param1;
    public float param2;
    public float param3;
    public float param4;
    /**
     * x and y are signed 32-bit and are written with putInt, unlike the unsigned fields further
     * down.
     */
    public int x;
    public int y;
    public float z;
    public int seq;
    public int command;
    public short target_system;
    public short target_component;
    public short frame;
    public short current;
    public short autocontinue;
    public short mission_type;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MISSION_ITEM_INT;

        packet.payload.putFloat(param1);
        packet.payload.putFloat(param2);
        packet.payload.putFloat(param3);
        packet.payload.putFloat(param4);
        // x and y take the same slots that the float x and y use in MISSION_ITEM.
        packet.payload.putInt(x);
        packet.payload.putInt(y);
        packet.payload.putFloat(z);
        packet.payload.putUnsignedShort(seq);
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(frame);
        packet.payload.putUnsignedByte(current);
        packet.payload.putUnsignedByte(autocontinue);
        // mission_type goes out only in MAVLink 2.
        if (isMavlink2) {
            packet.payload.putUnsignedByte(mission_type);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.param1 = payload.getFloat();
        this.param2 = payload.getFloat();
        this.param3 = payload.getFloat();
        this.param4 = payload.getFloat();
        this.x = payload.getInt();
        this.y = payload.getInt();
        this.z = payload.getFloat();
        this.seq = payload.getUnsignedShort();
        this.command = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.frame = payload.getUnsignedByte();
        this.current = payload.getUnsignedByte();
        this.autocontinue = payload.getUnsignedByte();
        // In MAVLink 1, mission_type is not read and keeps whatever value it had, including one
        // set by the field constructor.
        if (isMavlink2) {
            this.mission_type = payload.getUnsignedByte();
        }
    }

    public msg_mission_item_int() {
        this.msgid = MAVLINK_MSG_ID_MISSION_ITEM_INT;
    }

    /**
     * This takes every field plus the header values and packs nothing itself. sysid and compid are
     * stored on the message, but pack writes 255 and 190 to the packet. mission_type is sent only
     * when isMavlink2 is true.
     */
    public msg_mission_item_int(float param1, float param2, float param3, float param4, int x, int y, float z, int seq,
                                int command, short target_system, short target_component, short frame, short current,
                                short autocontinue, short mission_type, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_MISSION_ITEM_INT;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
        this.x = x;
        this.y = y;
        this.z = z;
        this.seq = seq;
        this.command = command;
        this.target_system = target_system;
        this.target_component = target_component;
        this.frame = frame;
        this.current = current;
        this.autocontinue = autocontinue;
        this.mission_type = mission_type;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
    }

    public msg_mission_item_int(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MISSION_ITEM_INT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // This is set before unpack so the extension check there sees the received packet's
        // version.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_ITEM_INT - sysid:" + sysid + " compid:" + compid +
            " param1:" + param1 +
            " param2:" + param2 +
            " param3:" + param3 +
            " param4:" + param4 +
            " x:" + x +
            " y:" + y +
            " z:" + z +
            " seq:" + seq +
            " command:" + command +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " frame:" + frame +
            " current:" + current +
            " autocontinue:" + autocontinue +
            " mission_type:" + mission_type;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MISSION_ITEM_INT";
    }
}
