package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message PARAM_VALUE (id 22, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_param_value extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_PARAM_VALUE = 22;
    /**
     * A 4-byte float, two 2-byte counters, 16 name bytes and a 1-byte type: 4 + 2 + 2 + 16 + 1 =
     * 25.
     */
    public static final int MAVLINK_MSG_LENGTH = 25;
    public static final int MAVLINK_CRC_EXTRA = 220;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_VALUE;

    public float param_value;
    /**
     * param_count and param_index are unsigned 16-bit on the wire, held in int to cover 0..65535.
     */
    public int param_count;
    public int param_index;
    /**
     * Must stay 16 long, because pack writes its length and the helpers index up to 16.
     */
    public byte[] param_id = new byte[16];
    public short param_type;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed source ids 255/190 replace this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_PARAM_VALUE;

        packet.payload.putFloat(param_value);
        // param_count goes before param_index. Swapping either here or in unpack mixes the two
        // values up silently.
        packet.payload.putUnsignedShort(param_count);
        packet.payload.putUnsignedShort(param_index);
        for (int i = 0; i < param_id.length; i++) {
            packet.payload.putByte(param_id[i]);
        }
        packet.payload.putUnsignedByte(param_type);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.param_value = payload.getFloat();
        this.param_count = payload.getUnsignedShort();
        this.param_index = payload.getUnsignedShort();
        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }
        this.param_type = payload.getUnsignedByte();
    }

    public msg_param_value() {
        this.msgid = MAVLINK_MSG_ID_PARAM_VALUE;
    }

    public msg_param_value(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_PARAM_VALUE;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    public void setParam_Id(String str) {
        // Truncates to 16 chars; null str throws NullPointerException.
        int len = Math.min(str.length(), 16);
        for (int i = 0; i < len; i++) {
            // Only the low 8 bits of each char are kept, so chars above 255 change value.
            param_id[i] = (byte) str.charAt(i);
        }
        // Zero-fills the rest so no bytes of an earlier, longer name remain.
        for (int i = len; i < 16; i++) {
            param_id[i] = (byte) 0;
        }
    }

    public String getParam_Id() {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // A full 16-char name has no terminator; the 16-byte bound ends the loop.
            if (param_id[i] != 0) {
                // Masking with 0xFF maps negative bytes to chars 128..255.
                buf.append((char) (param_id[i] & 0xFF));
            } else {
                break;
            }
        }
        return buf.toString();
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_PARAM_VALUE - sysid:" + sysid + " compid:" + compid +
            " param_value:" + param_value +
            " param_count:" + param_count +
            " param_index:" + param_index +
            " param_id:" + java.util.Arrays.toString(param_id) +
            " param_type:" + param_type;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_PARAM_VALUE";
    }
}
