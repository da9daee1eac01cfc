package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message FILE_TRANSFER_PROTOCOL (id 110, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_file_transfer_protocol extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL = 110;
    /**
     * 3 uint8 target bytes plus the 251-byte transfer payload: 3 + 251 = 254.
     */
    public static final int MAVLINK_MSG_LENGTH = 254;
    public static final int MAVLINK_CRC_EXTRA = 84;
    private static final long serialVersionUID = MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL;

    public short target_network;
    public short target_system;
    public short target_component;
    /**
     * This array must stay at 251 entries, each a uint8 (0..255) held in a short. The whole array
     * is always sent, however much of it the transfer uses.
     */
    public short[] payload = new short[251];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL;

        packet.payload.putUnsignedByte(target_network);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        // Here payload is this message's array, while packet.payload is the wire buffer.
        for (int i = 0; i < payload.length; i++) {
            packet.payload.putUnsignedByte(payload[i]);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.target_network = payload.getUnsignedByte();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        // The parameter payload shadows the field, so the array needs "this.";
        // payload.getUnsignedByte() reads from the wire buffer.
        for (int i = 0; i < this.payload.length; i++) {
            this.payload[i] = payload.getUnsignedByte();
        }
    }

    public msg_file_transfer_protocol() {
        this.msgid = MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL;
    }

    public msg_file_transfer_protocol(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL - sysid:" + sysid + " compid:" + compid +
            " target_network:" + target_network +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " payload:" + java.util.Arrays.toString(payload);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL";
    }
}
