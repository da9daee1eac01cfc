/*
 * Converts the AUTOPILOT_VERSION message between its public fields and a MAVLink payload. pack
 * writes the fields in a fixed order and unpack reads them back in the same order, so the two must
 * change together. The trailing uid2 block is written and read only for MAVLink 2 messages, and
 * the packet constructor copies isMavlink2 before unpacking so that this choice matches the
 * incoming frame.
 */
package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * Message 148, AUTOPILOT_VERSION: the flight controller's versions and identity (uid, vendor and
 * product id, and in MAVLink 2 the 18-byte uid2 the drone's SN and activation flags are read from).
 */
public class msg_autopilot_version extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_AUTOPILOT_VERSION = 148;
    /**
     * Full MAVLink 2 payload size: the eight-byte fields take 16, the four-byte fields 16, the
     * two-byte fields 4 and the three 8-byte arrays 24, which gives 60 bytes, plus 18 for uid2.
     */
    public static final int MAVLINK_MSG_LENGTH = 78;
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
     * Unsigned bytes are held in short so that values 128 to 255 stay positive.
     */
    public short[] flight_custom_version = new short[8];
    public short[] middleware_custom_version = new short[8];
    public short[] os_custom_version = new short[8];
    public short[] uid2 = new short[18];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // The sender ids are fixed here, not taken from this message's sysid and compid fields.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_AUTOPILOT_VERSION;
        packet.payload.putUnsignedLong(capabilities);
        packet.payload.putUnsignedLong(uid);
        packet.payload.putUnsignedInt(flight_sw_version);
        packet.payload.putUnsignedInt(middleware_sw_version);
        packet.payload.putUnsignedInt(os_sw_version);
        packet.payload.putUnsignedInt(board_version);
        packet.payload.putUnsignedShort(vendor_id);
        packet.payload.putUnsignedShort(product_id);
        // The three custom-version arrays go out back to back, eight bytes each, in this order.
        for (short[] bytes : new short[][] {flight_custom_version, middleware_custom_version, os_custom_version}) {
            for (short b : bytes) {
                packet.payload.putUnsignedByte(b);
            }
        }
        if (isMavlink2) {
            for (short b : uid2) {
                packet.payload.putUnsignedByte(b);
            }
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinding the read position lets the same payload be unpacked again after earlier reads.
        payload.resetIndex();
        this.capabilities = payload.getUnsignedLong();
        this.uid = payload.getUnsignedLong();
        this.flight_sw_version = payload.getUnsignedInt();
        this.middleware_sw_version = payload.getUnsignedInt();
        this.os_sw_version = payload.getUnsignedInt();
        this.board_version = payload.getUnsignedInt();
        this.vendor_id = payload.getUnsignedShort();
        this.product_id = payload.getUnsignedShort();
        for (short[] bytes : new short[][] {flight_custom_version, middleware_custom_version, os_custom_version}) {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = payload.getUnsignedByte();
            }
        }
        // For MAVLink 1 input, uid2 keeps whatever it held before, which is all zeros for a new
        // object.
        if (isMavlink2) {
            for (int i = 0; i < uid2.length; i++) {
                uid2[i] = payload.getUnsignedByte();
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
        // Must be set before unpack, which uses it to decide whether to read uid2.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_AUTOPILOT_VERSION - sysid:" + sysid + ", compid=" + compid + ", uid=" + uid
                + ", vendor_id=" + vendor_id + ", product_id=" + product_id + ", uid2=" + java.util.Arrays.toString(uid2);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_AUTOPILOT_VERSION";
    }
}
