package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message NAMED_VALUE_INT (id 252, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_named_value_int extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_NAMED_VALUE_INT = 252;
    /**
     * Payload size: time_boot_ms 4 + value 4 + name 10 = 18 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 18;
    public static final int MAVLINK_CRC_EXTRA = 44;
    private static final long serialVersionUID = MAVLINK_MSG_ID_NAMED_VALUE_INT;

    /**
     * Held as a long because the wire value is unsigned 32-bit and can exceed Integer.MAX_VALUE.
     */
    public long time_boot_ms;
    public int value;
    public byte[] name = new byte[10];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_NAMED_VALUE_INT;

        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putInt(value);
        for (int i = 0; i < name.length; i++) {
            packet.payload.putByte(name[i]);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.time_boot_ms = payload.getUnsignedInt();
        this.value = payload.getInt();
        for (int i = 0; i < this.name.length; i++) {
            this.name[i] = payload.getByte();
        }
    }

    public msg_named_value_int() {
        this.msgid = MAVLINK_MSG_ID_NAMED_VALUE_INT;
    }

    public msg_named_value_int(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_NAMED_VALUE_INT;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
     * Truncates to 10 characters and zero-fills the rest, and each char keeps only its low 8 bits.
     * A null str throws NullPointerException.
     */
    public void setName(String str) {
        int len = Math.min(str.length(), 10);
        for (int i = 0; i < len; i++) {
            name[i] = (byte) str.charAt(i);
        }
        for (int i = len; i < 10; i++) {
            name[i] = (byte) 0;
        }
    }

    /**
     * Stops at the first zero byte or after 10 bytes, so a full 10-character name has no
     * terminator. The 0xFF mask maps bytes 128 to 255 back to chars, not negatives.
     */
    public String getName() {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            if (name[i] != 0) {
                buf.append((char) (name[i] & 0xFF));
            } else {
                break;
            }
        }
        return buf.toString();
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_NAMED_VALUE_INT - sysid:" + sysid + " compid:" + compid +
            " time_boot_ms:" + time_boot_ms +
            " value:" + value +
            " name:" + java.util.Arrays.toString(name);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_NAMED_VALUE_INT";
    }
}
