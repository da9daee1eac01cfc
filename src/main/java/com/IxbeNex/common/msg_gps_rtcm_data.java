package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message GPS_RTCM_DATA (id 233, common dialect): RTCM correction bytes for the vehicle's GPS.
 * flags: bit 0 fragmented, bits 1-2 fragment id, bits 3-7 sequence id; len: bytes used in data.
 */
public class msg_gps_rtcm_data extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_GPS_RTCM_DATA = 233;
    /**
     * A uint8 flags byte, a uint8 len byte and 180 data bytes: 1 + 1 + 180 = 182.
     */
    public static final int MAVLINK_MSG_LENGTH = 182;
    public static final int MAVLINK_CRC_EXTRA = 35;
    private static final long serialVersionUID = MAVLINK_MSG_ID_GPS_RTCM_DATA;

    /**
     * For example, fragmented with fragment id 1 and sequence id 1 gives flags = 1 + (1 << 1) + (1
     * << 3) = 11.
     */
    public short flags;
    public short len;
    public short[] data = new short[180];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_GPS_RTCM_DATA;

        packet.payload.putUnsignedByte(flags);
        packet.payload.putUnsignedByte(len);
        // All 180 bytes are written whatever len says; bytes past len go out exactly as the array
        // holds them.
        for (int i = 0; i < data.length; i++) {
            packet.payload.putUnsignedByte(data[i]);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.flags = payload.getUnsignedByte();
        this.len = payload.getUnsignedByte();
        // This fills the existing array in place, so a caller holding a reference to data sees the
        // new bytes.
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = payload.getUnsignedByte();
        }
    }

    public msg_gps_rtcm_data() {
        this.msgid = MAVLINK_MSG_ID_GPS_RTCM_DATA;
    }

    public msg_gps_rtcm_data(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_GPS_RTCM_DATA;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_GPS_RTCM_DATA - sysid:" + sysid + " compid:" + compid +
            " flags:" + flags +
            " len:" + len +
            " data:" + java.util.Arrays.toString(data);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_GPS_RTCM_DATA";
    }
}
