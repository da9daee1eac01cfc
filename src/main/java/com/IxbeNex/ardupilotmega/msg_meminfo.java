package com.IxbeNex.ardupilotmega;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message MEMINFO (id 152, ardupilotmega dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_meminfo extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_MEMINFO = 152;
    /**
     * 8 = two uint16 (4) + freemem32 (4), the MAVLink 2 extension.
     */
    public static final int MAVLINK_MSG_LENGTH = 8;
    public static final int MAVLINK_CRC_EXTRA = 208;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MEMINFO;

    public int brkval;
    public int freemem;
    public long freemem32;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_MEMINFO;

        // uint16 values are held in int and the uint32 in long, so none turn negative.
        packet.payload.putUnsignedShort(brkval);
        packet.payload.putUnsignedShort(freemem);
        if (isMavlink2) {
            packet.payload.putUnsignedInt(freemem32);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.brkval = payload.getUnsignedShort();
        this.freemem = payload.getUnsignedShort();
        // In MAVLink 1 there is no extension; freemem32 keeps its previous value.
        if (isMavlink2) {
            this.freemem32 = payload.getUnsignedInt();
        }
    }

    public msg_meminfo() {
        this.msgid = MAVLINK_MSG_ID_MEMINFO;
    }

    public msg_meminfo(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_MEMINFO;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Set before unpack, which reads freemem32 only for MAVLink 2.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_MEMINFO - sysid:" + sysid + " compid:" + compid +
            " brkval:" + brkval +
            " freemem:" + freemem +
            " freemem32:" + freemem32;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_MEMINFO";
    }
}
