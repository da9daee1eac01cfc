package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message SET_MODE (id 11, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_set_mode extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_SET_MODE = 11;
    public static final int MAVLINK_MSG_LENGTH = 6;
    /**
     * Mixed into the CRC after the frame, so a receiver whose SET_MODE layout differs rejects the
     * packet.
     */
    public static final int MAVLINK_CRC_EXTRA = 89;
    private static final long serialVersionUID = MAVLINK_MSG_ID_SET_MODE;

    public long custom_mode;
    public short target_system;
    public short base_mode;

    /**
     * Writes 4 + 1 + 1 = 6 bytes in the order unpack reads them. Every packet gets sysid 255 and
     * compid 190, whatever this object's own sysid and compid hold.
     */
    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_SET_MODE;

        packet.payload.putUnsignedInt(custom_mode);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(base_mode);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reads from byte 0 even if the payload was read before.
        payload.resetIndex();
        this.custom_mode = payload.getUnsignedInt();
        this.target_system = payload.getUnsignedByte();
        this.base_mode = payload.getUnsignedByte();
    }

    public msg_set_mode() {
        this.msgid = MAVLINK_MSG_ID_SET_MODE;
    }

    public msg_set_mode(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_SET_MODE;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Set before unpack, because extension fields are read only for MAVLink 2.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_SET_MODE - sysid:" + sysid + " compid:" + compid +
            " custom_mode:" + custom_mode +
            " target_system:" + target_system +
            " base_mode:" + base_mode;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_SET_MODE";
    }
}
