package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message RC_CHANNELS (id 65, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_rc_channels extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_RC_CHANNELS = 65;
    /**
     * A 4-byte time, 18 unsigned shorts, then chancount and rssi: 4 + 18 × 2 + 1 + 1 = 42.
     */
    public static final int MAVLINK_MSG_LENGTH = 42;
    public static final int MAVLINK_CRC_EXTRA = 118;
    private static final long serialVersionUID = MAVLINK_MSG_ID_RC_CHANNELS;

    /**
     * Unsigned 32-bit on the wire, held in long to cover 0..4294967295.
     */
    public long time_boot_ms;
    /**
     * Every channel value is unsigned 16-bit, held in int for 0..65535.
     */
    public int chan1_raw;
    public int chan2_raw;
    public int chan3_raw;
    public int chan4_raw;
    public int chan5_raw;
    public int chan6_raw;
    public int chan7_raw;
    public int chan8_raw;
    public int chan9_raw;
    public int chan10_raw;
    public int chan11_raw;
    public int chan12_raw;
    public int chan13_raw;
    public int chan14_raw;
    public int chan15_raw;
    public int chan16_raw;
    public int chan17_raw;
    public int chan18_raw;
    /**
     * chancount and rssi are unsigned bytes held in short. No code here limits the channel fields
     * to chancount.
     */
    public short chancount;
    public short rssi;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed source ids 255/190 replace this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_RC_CHANNELS;

        // All 18 channels are always written, unused ones included, in the same order unpack reads
        // them.
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putUnsignedShort(chan1_raw);
        packet.payload.putUnsignedShort(chan2_raw);
        packet.payload.putUnsignedShort(chan3_raw);
        packet.payload.putUnsignedShort(chan4_raw);
        packet.payload.putUnsignedShort(chan5_raw);
        packet.payload.putUnsignedShort(chan6_raw);
        packet.payload.putUnsignedShort(chan7_raw);
        packet.payload.putUnsignedShort(chan8_raw);
        packet.payload.putUnsignedShort(chan9_raw);
        packet.payload.putUnsignedShort(chan10_raw);
        packet.payload.putUnsignedShort(chan11_raw);
        packet.payload.putUnsignedShort(chan12_raw);
        packet.payload.putUnsignedShort(chan13_raw);
        packet.payload.putUnsignedShort(chan14_raw);
        packet.payload.putUnsignedShort(chan15_raw);
        packet.payload.putUnsignedShort(chan16_raw);
        packet.payload.putUnsignedShort(chan17_raw);
        packet.payload.putUnsignedShort(chan18_raw);
        // The 1-byte fields follow all channels because MAVLink places larger fields first.
        packet.payload.putUnsignedByte(chancount);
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
        this.chan9_raw = payload.getUnsignedShort();
        this.chan10_raw = payload.getUnsignedShort();
        this.chan11_raw = payload.getUnsignedShort();
        this.chan12_raw = payload.getUnsignedShort();
        this.chan13_raw = payload.getUnsignedShort();
        this.chan14_raw = payload.getUnsignedShort();
        this.chan15_raw = payload.getUnsignedShort();
        this.chan16_raw = payload.getUnsignedShort();
        this.chan17_raw = payload.getUnsignedShort();
        this.chan18_raw = payload.getUnsignedShort();
        this.chancount = payload.getUnsignedByte();
        this.rssi = payload.getUnsignedByte();
    }

    public msg_rc_channels() {
        this.msgid = MAVLINK_MSG_ID_RC_CHANNELS;
    }

    public msg_rc_channels(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_RC_CHANNELS;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /** The channel values as the TLog playback shows them, one "CHn: value" pair a line. */
    public String getShowTest() {
        // Lists all 18 channels regardless of chancount, so unused ones still show their raw
        // values.
        int[] values = {chan1_raw, chan2_raw, chan3_raw, chan4_raw, chan5_raw, chan6_raw, chan7_raw, chan8_raw, chan9_raw, chan10_raw, chan11_raw, chan12_raw, chan13_raw, chan14_raw, chan15_raw, chan16_raw, chan17_raw, chan18_raw};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // Newlines go only between entries, with none at the end. For example, chan1_raw 1500
            // and chan2_raw 1100 give "CH1: 1500\nCH2: 1100" and so on.
            if (i > 0) {
                sb.append('\n');
            }
            // Labels count from 1 to match the chanN_raw field names.
            sb.append("CH").append(i + 1).append(": ").append(values[i]);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_RC_CHANNELS - sysid:" + sysid + " compid:" + compid +
            " time_boot_ms:" + time_boot_ms +
            " chan1_raw:" + chan1_raw +
            " chan2_raw:" + chan2_raw +
            " chan3_raw:" + chan3_raw +
            " chan4_raw:" + chan4_raw +
            " chan5_raw:" + chan5_raw +
            " chan6_raw:" + chan6_raw +
            " chan7_raw:" + chan7_raw +
            " chan8_raw:" + chan8_raw +
            " chan9_raw:" + chan9_raw +
            " chan10_raw:" + chan10_raw +
            " chan11_raw:" + chan11_raw +
            " chan12_raw:" + chan12_raw +
            " chan13_raw:" + chan13_raw +
            " chan14_raw:" + chan14_raw +
            " chan15_raw:" + chan15_raw +
            " chan16_raw:" + chan16_raw +
            " chan17_raw:" + chan17_raw +
            " chan18_raw:" + chan18_raw +
            " chancount:" + chancount +
            " rssi:" + rssi;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_RC_CHANNELS";
    }
}
