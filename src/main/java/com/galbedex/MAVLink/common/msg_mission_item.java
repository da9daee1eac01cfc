package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message MISSION_ITEM (id 39, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_mission_item extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MISSION_ITEM = 39;
    /**
     * The base bytes are 7 floats (28), 2 unsigned shorts (4) and 5 single bytes, which is 37. One
     * mission_type extension byte gives 38.
     */
    public static final int MAVLINK_MSG_LENGTH = 38;
    public static final int MAVLINK_CRC_EXTRA = 254;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_ITEM;

    public float param1;
    public float param2;
    public float param3;
    public float param4;
    /**
     * x, y and z are floats here. msg_mission_item_int carries x and y as ints in the same byte
     * slots.
     */
    public float x;
    public float y;
    public float z;
    /**
     * seq and command are unsigned 16-bit, held in ints.
     */
    public int seq;
    public int command;
    /**
     * Unsigned bytes are held in shorts so that values from 0 to 255 stay non-negative.
     */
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
        packet.msgid = MAVLINK_MSG_ID_MISSION_ITEM;

        // Floats go first, then the 2-byte fields, then single bytes. Unpack reads in exactly this
        // order.
        packet.payload.putFloat(param1);
        packet.payload.putFloat(param2);
        packet.payload.putFloat(param3);
        packet.payload.putFloat(param4);
        packet.payload.putFloat(x);
        packet.payload.putFloat(y);
        packet.payload.putFloat(z);
        packet.payload.putUnsignedShort(seq);
        packet.payload.putUnsignedShort(command);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        packet.payload.putUnsignedByte(frame);
        packet.payload.putUnsignedByte(current);
        packet.payload.putUnsignedByte(autocontinue);
        // mission_type is appended only under MAVLink 2. MAVLink 1 sends 37 bytes.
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
        this.x = payload.getFloat();
        this.y = payload.getFloat();
        this.z = payload.getFloat();
        this.seq = payload.getUnsignedShort();
        this.command = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        this.frame = payload.getUnsignedByte();
        this.current = payload.getUnsignedByte();
        this.autocontinue = payload.getUnsignedByte();
        // On MAVLink 1, mission_type is not read and keeps its earlier value.
        if (isMavlink2) {
            this.mission_type = payload.getUnsignedByte();
        }
    }

    public msg_mission_item() {
        this.msgid = MAVLINK_MSG_ID_MISSION_ITEM;
    }

    /**
     * isMavlink2 is copied before unpack runs, because unpack uses it to decide whether the last
     * byte is read.
     */
    public msg_mission_item(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MISSION_ITEM;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MISSION_ITEM - sysid:" + sysid + " compid:" + compid +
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
        return "MAVLINK_MSG_ID_MISSION_ITEM";
    }
}
