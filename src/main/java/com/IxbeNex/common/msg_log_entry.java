package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message LOG_ENTRY (id 118, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_log_entry extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_LOG_ENTRY = 118;
    /**
     * Two uint32 and three uint16 fields: 4 + 4 + 2 + 2 + 2 = 14. There are no extensions.
     */
    public static final int MAVLINK_MSG_LENGTH = 14;
    public static final int MAVLINK_CRC_EXTRA = 56;
    private static final long serialVersionUID = MAVLINK_MSG_ID_LOG_ENTRY;

    /**
     * The uint32 values are held in longs so the full 0..4294967295 range fits. In MAVLink,
     * time_utc is seconds since the UNIX epoch, or 0 when unknown.
     */
    public long time_utc;
    public long size;
    /**
     * The uint16 fields are held in ints, with range 0..65535.
     */
    public int id;
    public int num_logs;
    public int last_log_num;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_LOG_ENTRY;

        // The two 4-byte fields precede the three 2-byte fields, as the size-sorted wire layout
        // requires; swapping them breaks decoding on the peer.
        packet.payload.putUnsignedInt(time_utc);
        packet.payload.putUnsignedInt(size);
        packet.payload.putUnsignedShort(id);
        packet.payload.putUnsignedShort(num_logs);
        packet.payload.putUnsignedShort(last_log_num);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.time_utc = payload.getUnsignedInt();
        this.size = payload.getUnsignedInt();
        this.id = payload.getUnsignedShort();
        this.num_logs = payload.getUnsignedShort();
        this.last_log_num = payload.getUnsignedShort();
    }

    public msg_log_entry() {
        this.msgid = MAVLINK_MSG_ID_LOG_ENTRY;
    }

    public msg_log_entry(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_LOG_ENTRY;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_LOG_ENTRY - sysid:" + sysid + " compid:" + compid +
            " time_utc:" + time_utc +
            " size:" + size +
            " id:" + id +
            " num_logs:" + num_logs +
            " last_log_num:" + last_log_num;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_LOG_ENTRY";
    }
}
