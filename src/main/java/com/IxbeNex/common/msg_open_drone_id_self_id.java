package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message OPEN_DRONE_ID_SELF_ID (id 12903, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_open_drone_id_self_id extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_OPEN_DRONE_ID_SELF_ID = 12903;
    /**
     * Payload size: target_system 1 + target_component 1 + id_or_mac 20 + description_type 1 +
     * description 23 = 46 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 46;
    public static final int MAVLINK_CRC_EXTRA = 249;
    private static final long serialVersionUID = MAVLINK_MSG_ID_OPEN_DRONE_ID_SELF_ID;

    public short target_system;
    public short target_component;
    public short[] id_or_mac = new short[20];
    public short description_type;
    /**
     * 23 bytes, not 20 like the other text fields here. setDescription and getDescription
     * hard-code 23, so change them together with the array.
     */
    public byte[] description = new byte[23];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_SELF_ID;

        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        for (int i = 0; i < id_or_mac.length; i++) {
            packet.payload.putUnsignedByte(id_or_mac[i]);
        }
        // description_type comes before description on the wire, and unpack reads in the same
        // order, so both must change together.
        packet.payload.putUnsignedByte(description_type);
        for (int i = 0; i < description.length; i++) {
            packet.payload.putByte(description[i]);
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
        this.description_type = payload.getUnsignedByte();
        for (int i = 0; i < this.description.length; i++) {
            this.description[i] = payload.getByte();
        }
    }

    public msg_open_drone_id_self_id() {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_SELF_ID;
    }

    public msg_open_drone_id_self_id(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_SELF_ID;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
     * Truncates to 23 characters and clears the tail with zeros, so a longer earlier value never
     * shows through. Each char is cut to its low 8 bits. A null str throws NullPointerException.
     */
    public void setDescription(String str) {
        int len = Math.min(str.length(), 23);
        for (int i = 0; i < len; i++) {
            description[i] = (byte) str.charAt(i);
        }
        for (int i = len; i < 23; i++) {
            description[i] = (byte) 0;
        }
    }

    /**
     * A description filling all 23 bytes has no zero terminator, so the loop bound ends it.
     */
    public String getDescription() {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 23; i++) {
            if (description[i] != 0) {
                buf.append((char) (description[i] & 0xFF));
            } else {
                break;
            }
        }
        return buf.toString();
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_SELF_ID - sysid:" + sysid + " compid:" + compid +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " id_or_mac:" + java.util.Arrays.toString(id_or_mac) +
            " description_type:" + description_type +
            " description:" + java.util.Arrays.toString(description);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_SELF_ID";
    }
}
