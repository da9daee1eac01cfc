package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message AUTOPILOT_VERSION (id 148, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_autopilot_version extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_AUTOPILOT_VERSION = 148;
    /**
     * 78 = 60 base bytes (two 8-byte, four 4-byte and two 2-byte fields, plus 24 single bytes) +
     * 18 bytes of uid2. In MAVLink 1 only the 60 are written.
     */
    public static final int MAVLINK_MSG_LENGTH = 78;
    public static final int MAVLINK_CRC_EXTRA = 178;
    private static final long serialVersionUID = MAVLINK_MSG_ID_AUTOPILOT_VERSION;

    public long capabilities;
    public long uid;
    public long flight_sw_version;
    public long middleware_sw_version;
    public long os_sw_version;
    public long board_version;
    public int vendor_id;
    public int product_id;
    /**
     * The lengths 8, 8, 8 and 18 are part of the wire layout. pack writes and unpack reads exactly
     * .length entries, so an array of another length shifts every byte after it.
     */
    public short[] flight_custom_version = new short[8];
    public short[] middleware_custom_version = new short[8];
    public short[] os_custom_version = new short[8];
    public short[] uid2 = new short[18];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_AUTOPILOT_VERSION;

        // No range check: the raw 64 bits are written.
        packet.payload.putUnsignedLong(capabilities);
        packet.payload.putUnsignedLong(uid);
        packet.payload.putUnsignedInt(flight_sw_version);
        packet.payload.putUnsignedInt(middleware_sw_version);
        packet.payload.putUnsignedInt(os_sw_version);
        packet.payload.putUnsignedInt(board_version);
        // vendor_id and product_id must be 0..65535, else IllegalArgumentException.
        packet.payload.putUnsignedShort(vendor_id);
        packet.payload.putUnsignedShort(product_id);
        for (int i = 0; i < flight_custom_version.length; i++) {
            // Each entry must be 0..255, else IllegalArgumentException partway through packing.
            packet.payload.putUnsignedByte(flight_custom_version[i]);
        }
        for (int i = 0; i < middleware_custom_version.length; i++) {
            packet.payload.putUnsignedByte(middleware_custom_version[i]);
        }
        for (int i = 0; i < os_custom_version.length; i++) {
            packet.payload.putUnsignedByte(os_custom_version[i]);
        }
        // uid2 is an extension field, sent only in MAVLink 2.
        if (isMavlink2) {
            for (int i = 0; i < uid2.length; i++) {
                packet.payload.putUnsignedByte(uid2[i]);
            }
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.capabilities = payload.getUnsignedLong();
        this.uid = payload.getUnsignedLong();
        this.flight_sw_version = payload.getUnsignedInt();
        this.middleware_sw_version = payload.getUnsignedInt();
        this.os_sw_version = payload.getUnsignedInt();
        this.board_version = payload.getUnsignedInt();
        this.vendor_id = payload.getUnsignedShort();
        this.product_id = payload.getUnsignedShort();
        for (int i = 0; i < this.flight_custom_version.length; i++) {
            this.flight_custom_version[i] = payload.getUnsignedByte();
        }
        for (int i = 0; i < this.middleware_custom_version.length; i++) {
            this.middleware_custom_version[i] = payload.getUnsignedByte();
        }
        for (int i = 0; i < this.os_custom_version.length; i++) {
            this.os_custom_version[i] = payload.getUnsignedByte();
        }
        // In MAVLink 1, uid2 keeps its earlier contents; a message built from a packet starts with
        // zeros.
        if (isMavlink2) {
            for (int i = 0; i < this.uid2.length; i++) {
                this.uid2[i] = payload.getUnsignedByte();
            }
        }
    }

    public msg_autopilot_version() {
        this.msgid = MAVLINK_MSG_ID_AUTOPILOT_VERSION;
    }

    public msg_autopilot_version(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_AUTOPILOT_VERSION;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Set before unpack, which reads uid2 only when this is true.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_AUTOPILOT_VERSION - sysid:" + sysid + " compid:" + compid +
            " capabilities:" + capabilities +
            " uid:" + uid +
            " flight_sw_version:" + flight_sw_version +
            " middleware_sw_version:" + middleware_sw_version +
            " os_sw_version:" + os_sw_version +
            " board_version:" + board_version +
            " vendor_id:" + vendor_id +
            " product_id:" + product_id +
            " flight_custom_version:" + java.util.Arrays.toString(flight_custom_version) +
            " middleware_custom_version:" + java.util.Arrays.toString(middleware_custom_version) +
            " os_custom_version:" + java.util.Arrays.toString(os_custom_version) +
            " uid2:" + java.util.Arrays.toString(uid2);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_AUTOPILOT_VERSION";
    }
}
