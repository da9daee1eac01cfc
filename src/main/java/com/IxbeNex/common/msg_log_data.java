package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message LOG_DATA (id 120, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_log_data extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_LOG_DATA = 120;
    /**
     * A uint32 offset, a uint16 id, a uint8 count and 90 data bytes: 4 + 2 + 1 + 90 = 97.
     */
    public static final int MAVLINK_MSG_LENGTH = 97;
    public static final int MAVLINK_CRC_EXTRA = 134;
    private static final long serialVersionUID = MAVLINK_MSG_ID_LOG_DATA;

    /**
     * This is a uint32 byte offset into the log, held in a long so that 0..4294967295 fits.
     */
    public long ofs;
    public int id;
    /**
     * count is the number of valid bytes in data, 0..90. All 90 bytes are sent regardless.
     */
    public short count;
    public short[] data = new short[90];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_LOG_DATA;

        packet.payload.putUnsignedInt(ofs);
        packet.payload.putUnsignedShort(id);
        packet.payload.putUnsignedByte(count);
        for (int i = 0; i < data.length; i++) {
            packet.payload.putUnsignedByte(data[i]);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.ofs = payload.getUnsignedInt();
        this.id = payload.getUnsignedShort();
        this.count = payload.getUnsignedByte();
        // This overwrites the existing array in place, so any reference to data sees the new
        // bytes.
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = payload.getUnsignedByte();
        }
    }

    public msg_log_data() {
        this.msgid = MAVLINK_MSG_ID_LOG_DATA;
    }

    public msg_log_data(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_LOG_DATA;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_LOG_DATA - sysid:" + sysid + " compid:" + compid +
            " ofs:" + ofs +
            " id:" + id +
            " count:" + count +
            " data:" + java.util.Arrays.toString(data);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_LOG_DATA";
    }
}
