package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message LOG_REQUEST_LIST (id 117, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_log_request_list extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_LOG_REQUEST_LIST = 117;
    /**
     * Six bytes: start and end as uint16 (2 + 2), then the two uint8 targets (1 + 1). The wider
     * fields come first on the wire.
     */
    public static final int MAVLINK_MSG_LENGTH = 6;
    public static final int MAVLINK_CRC_EXTRA = 128;
    private static final long serialVersionUID = MAVLINK_MSG_ID_LOG_REQUEST_LIST;

    /**
     * start and end are unsigned 16-bit. They are held in int so values up to 65535 stay positive.
     */
    public int start;
    public int end;
    public short target_system;
    public short target_component;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_LOG_REQUEST_LIST;

        packet.payload.putUnsignedShort(start);
        packet.payload.putUnsignedShort(end);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds the payload so decoding always starts at byte 0, even if the payload was read
        // before.
        payload.resetIndex();
        this.start = payload.getUnsignedShort();
        this.end = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public msg_log_request_list() {
        this.msgid = MAVLINK_MSG_ID_LOG_REQUEST_LIST;
    }

    public msg_log_request_list(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_LOG_REQUEST_LIST;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // isMavlink2 is kept so that packing this message again uses the same protocol version as
        // the packet it came from.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_LOG_REQUEST_LIST - sysid:" + sysid + " compid:" + compid +
            " start:" + start +
            " end:" + end +
            " target_system:" + target_system +
            " target_component:" + target_component;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_LOG_REQUEST_LIST";
    }
}
