package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message LOG_REQUEST_DATA (id 119, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_log_request_data extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_LOG_REQUEST_DATA = 119;
    /**
     * Twelve bytes: ofs and count as uint32 (4 + 4), id as uint16 (2) and the two uint8 targets (1
     * + 1). pack and unpack must write and read them in this same order.
     */
    public static final int MAVLINK_MSG_LENGTH = 12;
    /**
     * This value goes into the packet checksum. It has to match the value the other end uses for
     * id 119, or the packet fails its check.
     */
    public static final int MAVLINK_CRC_EXTRA = 116;
    private static final long serialVersionUID = MAVLINK_MSG_ID_LOG_REQUEST_DATA;

    /**
     * ofs and count are unsigned 32-bit on the wire. They are held in long so values up to
     * 4294967295 stay positive.
     */
    public long ofs;
    public long count;
    public int id;
    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Every packed packet carries sender ids 255 and 190, whatever this.sysid and this.compid
        // hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_LOG_REQUEST_DATA;

        packet.payload.putUnsignedInt(ofs);
        packet.payload.putUnsignedInt(count);
        packet.payload.putUnsignedShort(id);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.ofs = payload.getUnsignedInt();
        this.count = payload.getUnsignedInt();
        this.id = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public msg_log_request_data() {
        this.msgid = MAVLINK_MSG_ID_LOG_REQUEST_DATA;
    }

    public msg_log_request_data(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_LOG_REQUEST_DATA;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_LOG_REQUEST_DATA - sysid:" + sysid + " compid:" + compid +
            " ofs:" + ofs +
            " count:" + count +
            " id:" + id +
            " target_system:" + target_system +
            " target_component:" + target_component;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_LOG_REQUEST_DATA";
    }
}
