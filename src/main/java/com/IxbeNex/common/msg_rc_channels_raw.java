package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message RC_CHANNELS_RAW (id 35, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_rc_channels_raw extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_RC_CHANNELS_RAW = 35;
    /**
     * A 4-byte time, eight unsigned shorts, then port and rssi: 4 + 8 × 2 + 1 + 1 = 22.
     */
    public static final int MAVLINK_MSG_LENGTH = 22;
    public static final int MAVLINK_CRC_EXTRA = 244;
    private static final long serialVersionUID = MAVLINK_MSG_ID_RC_CHANNELS_RAW;

    /**
     * Unsigned 32-bit on the wire, held in long for 0..4294967295.
     */
    public long time_boot_ms;
    /**
     * Channel values are unsigned 16-bit, held in int for 0..65535.
     */
    public int chan1_raw;
    public int chan2_raw;
    public int chan3_raw;
    public int chan4_raw;
    public int chan5_raw;
    public int chan6_raw;
    public int chan7_raw;
    public int chan8_raw;
    /**
     * port and rssi are unsigned bytes held in short for 0..255.
     */
    public short port;
    public short rssi;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed source ids 255/190 replace this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_RC_CHANNELS_RAW;

        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putUnsignedShort(chan1_raw);
        packet.payload.putUnsignedShort(chan2_raw);
        packet.payload.putUnsignedShort(chan3_raw);
        packet.payload.putUnsignedShort(chan4_raw);
        packet.payload.putUnsignedShort(chan5_raw);
        packet.payload.putUnsignedShort(chan6_raw);
        packet.payload.putUnsignedShort(chan7_raw);
        packet.payload.putUnsignedShort(chan8_raw);
        // The byte fields come after the eight 2-byte channels; unpack reads them in this same
        // order.
        packet.payload.putUnsignedByte(port);
        packet.payload.putUnsignedByte(rssi);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.chan1_raw = payload.getUnsignedShort();
        this.chan2_raw = payload.getUnsignedShort();
        this.chan3_raw = payload.getUnsignedShort();
        this.chan4_raw = payload.getUnsignedShort();
        this.chan5_raw = payload.getUnsignedShort();
        this.chan6_raw = payload.getUnsignedShort();
        this.chan7_raw = payload.getUnsignedShort();
        this.chan8_raw = payload.getUnsignedShort();
        this.port = payload.getUnsignedByte();
        this.rssi = payload.getUnsignedByte();
    }

    public msg_rc_channels_raw() {
        this.msgid = MAVLINK_MSG_ID_RC_CHANNELS_RAW;
    }

    public msg_rc_channels_raw(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_RC_CHANNELS_RAW;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /** The channel values as the TLog playback shows them, one "CHn: value" pair a line. */
    public String getShowTest() {
        // This message carries only eight channels, and port and rssi are left out of the listing.
        int[] values = {chan1_raw, chan2_raw, chan3_raw, chan4_raw, chan5_raw, chan6_raw, chan7_raw, chan8_raw};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // The result is eight lines joined by '\n' with no trailing newline, e.g. "CH1: 1500"
            // through "CH8: 1500".
            if (i > 0) {
                sb.append('\n');
            }
            sb.append("CH").append(i + 1).append(": ").append(values[i]);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_RC_CHANNELS_RAW - sysid:" + sysid + " compid:" + compid +
            " time_boot_ms:" + time_boot_ms +
            " chan1_raw:" + chan1_raw +
            " chan2_raw:" + chan2_raw +
            " chan3_raw:" + chan3_raw +
            " chan4_raw:" + chan4_raw +
            " chan5_raw:" + chan5_raw +
            " chan6_raw:" + chan6_raw +
            " chan7_raw:" + chan7_raw +
            " chan8_raw:" + chan8_raw +
            " port:" + port +
            " rssi:" + rssi;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_RC_CHANNELS_RAW";
    }
}
