package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message OPEN_DRONE_ID_OPERATOR_ID (id 12905, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_open_drone_id_operator_id extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_OPEN_DRONE_ID_OPERATOR_ID = 12905;
    /**
     * Payload size: target_system 1 + target_component 1 + id_or_mac 20 + operator_id_type 1 +
     * operator_id 20 = 43 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 43;
    public static final int MAVLINK_CRC_EXTRA = 49;
    private static final long serialVersionUID = MAVLINK_MSG_ID_OPEN_DRONE_ID_OPERATOR_ID;

    public short target_system;
    public short target_component;
    /**
     * Unsigned bytes held as shorts. operator_id below holds signed bytes, so the two arrays use
     * different put and get calls.
     */
    public short[] id_or_mac = new short[20];
    public short operator_id_type;
    /**
     * Must stay 20 long: pack and unpack size their loops from the array, and the setter and
     * getter from the constant 20.
     */
    public byte[] operator_id = new byte[20];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_OPERATOR_ID;

        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        for (int i = 0; i < id_or_mac.length; i++) {
            packet.payload.putUnsignedByte(id_or_mac[i]);
        }
        packet.payload.putUnsignedByte(operator_id_type);
        for (int i = 0; i < operator_id.length; i++) {
            packet.payload.putByte(operator_id[i]);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        for (int i = 0; i < this.id_or_mac.length; i++) {
            this.id_or_mac[i] = payload.getUnsignedByte();
        }
        this.operator_id_type = payload.getUnsignedByte();
        for (int i = 0; i < this.operator_id.length; i++) {
            this.operator_id[i] = payload.getByte();
        }
    }

    public msg_open_drone_id_operator_id() {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_OPERATOR_ID;
    }

    public msg_open_drone_id_operator_id(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_OPERATOR_ID;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
     * Keeps the first 20 characters, zero-fills the rest, and stores each char's low 8 bits. An
     * empty string leaves all 20 bytes zero.
     */
    public void setOperator_Id(String str) {
        int len = Math.min(str.length(), 20);
        for (int i = 0; i < len; i++) {
            operator_id[i] = (byte) str.charAt(i);
        }
        for (int i = len; i < 20; i++) {
            operator_id[i] = (byte) 0;
        }
    }

    /**
     * Ends at the first zero byte or after 20. Bytes above 127 come back as chars 128 to 255
     * through the 0xFF mask.
     */
    public String getOperator_Id() {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            if (operator_id[i] != 0) {
                buf.append((char) (operator_id[i] & 0xFF));
            } else {
                break;
            }
        }
        return buf.toString();
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_OPERATOR_ID - sysid:" + sysid + " compid:" + compid +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " id_or_mac:" + java.util.Arrays.toString(id_or_mac) +
            " operator_id_type:" + operator_id_type +
            " operator_id:" + java.util.Arrays.toString(operator_id);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_OPERATOR_ID";
    }
}
