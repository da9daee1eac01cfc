package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message RADIO_STATUS (id 109, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_radio_status extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_RADIO_STATUS = 109;
    /**
     * Two unsigned shorts, then five unsigned bytes: 2 + 2 + 5 = 9.
     */
    public static final int MAVLINK_MSG_LENGTH = 9;
    public static final int MAVLINK_CRC_EXTRA = 185;
    private static final long serialVersionUID = MAVLINK_MSG_ID_RADIO_STATUS;

    /**
     * rxerrors and fixed are unsigned 16-bit, held in int; keep them within 0..65535.
     */
    public int rxerrors;
    public int fixed;
    /**
     * The five byte fields are unsigned, held in short for 0..255.
     */
    public short rssi;
    public short remrssi;
    public short txbuf;
    public short noise;
    public short remnoise;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed source ids 255/190 replace this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_RADIO_STATUS;

        // The 2-byte fields go first, as MAVLink orders larger fields first. unpack must read in
        // this same order or every later field shifts.
        packet.payload.putUnsignedShort(rxerrors);
        packet.payload.putUnsignedShort(fixed);
        packet.payload.putUnsignedByte(rssi);
        packet.payload.putUnsignedByte(remrssi);
        packet.payload.putUnsignedByte(txbuf);
        packet.payload.putUnsignedByte(noise);
        packet.payload.putUnsignedByte(remnoise);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.rxerrors = payload.getUnsignedShort();
        this.fixed = payload.getUnsignedShort();
        this.rssi = payload.getUnsignedByte();
        this.remrssi = payload.getUnsignedByte();
        this.txbuf = payload.getUnsignedByte();
        this.noise = payload.getUnsignedByte();
        this.remnoise = payload.getUnsignedByte();
    }

    public msg_radio_status() {
        this.msgid = MAVLINK_MSG_ID_RADIO_STATUS;
    }

    public msg_radio_status(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_RADIO_STATUS;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_RADIO_STATUS - sysid:" + sysid + " compid:" + compid +
            " rxerrors:" + rxerrors +
            " fixed:" + fixed +
            " rssi:" + rssi +
            " remrssi:" + remrssi +
            " txbuf:" + txbuf +
            " noise:" + noise +
            " remnoise:" + remnoise;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_RADIO_STATUS";
    }
}
