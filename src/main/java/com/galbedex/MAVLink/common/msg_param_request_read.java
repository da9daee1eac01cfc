package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message PARAM_REQUEST_READ (id 20, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_param_request_read extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_PARAM_REQUEST_READ = 20;
    /**
     * 2 (param_index) + 1 + 1 (targets) + 16 (param_id) = 20 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 20;
    public static final int MAVLINK_CRC_EXTRA = 214;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_REQUEST_READ;

    /**
     * Signed 16-bit on the wire; negative values are sent and read as-is.
     */
    public short param_index;
    public short target_system;
    public short target_component;
    public byte[] param_id = new byte[16];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_PARAM_REQUEST_READ;

        packet.payload.putShort(param_index);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        // Writes the whole array whether or not the name is shorter; unused trailing bytes go out
        // as they stand.
        for (int i = 0; i < param_id.length; i++) {
            packet.payload.putByte(param_id[i]);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.param_index = payload.getShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }
    }

    public msg_param_request_read() {
        this.msgid = MAVLINK_MSG_ID_PARAM_REQUEST_READ;
    }

    public msg_param_request_read(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_PARAM_REQUEST_READ;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
     * Keeps at most 16 chars, each cut to its low 8 bits, and zero-fills the rest; "RTL_ALT" gives
     * 7 bytes then 9 zeros. A null str throws NullPointerException.
     */
    public void setParam_Id(String str) {
        int len = Math.min(str.length(), 16);
        for (int i = 0; i < len; i++) {
            param_id[i] = (byte) str.charAt(i);
        }
        for (int i = len; i < 16; i++) {
            param_id[i] = (byte) 0;
        }
    }

    /**
     * Stops at the first zero byte or after 16 bytes, so a full 16-char id has no terminator and
     * is still read whole. Bytes are masked to 0..255 so values above 127 come back as chars, not
     * negatives.
     */
    public String getParam_Id() {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            if (param_id[i] != 0) {
                buf.append((char) (param_id[i] & 0xFF));
            } else {
                break;
            }
        }
        return buf.toString();
    }

    @Override
    public String toString() {
        // Prints the raw bytes of param_id; use getParam_Id for the text.
        return "MAVLINK_MSG_ID_PARAM_REQUEST_READ - sysid:" + sysid + " compid:" + compid +
            " param_index:" + param_index +
            " target_system:" + target_system +
            " target_component:" + target_component +
            " param_id:" + java.util.Arrays.toString(param_id);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_PARAM_REQUEST_READ";
    }
}
