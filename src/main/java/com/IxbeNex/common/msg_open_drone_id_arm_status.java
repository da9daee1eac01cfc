package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message OPEN_DRONE_ID_ARM_STATUS (id 12918, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_open_drone_id_arm_status extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_OPEN_DRONE_ID_ARM_STATUS = 12918;
    /**
     * Payload size: status 1 + error 50 = 51 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 51;
    public static final int MAVLINK_CRC_EXTRA = 139;
    private static final long serialVersionUID = MAVLINK_MSG_ID_OPEN_DRONE_ID_ARM_STATUS;

    public short status;
    /**
     * pack and unpack loop over error.length, so the array must stay 50 long to keep the 51-byte
     * payload.
     */
    public byte[] error = new byte[50];

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_ARM_STATUS;

        packet.payload.putUnsignedByte(status);
        for (int i = 0; i < error.length; i++) {
            packet.payload.putByte(error[i]);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.status = payload.getUnsignedByte();
        for (int i = 0; i < this.error.length; i++) {
            this.error[i] = payload.getByte();
        }
    }

    public msg_open_drone_id_arm_status() {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_ARM_STATUS;
    }

    public msg_open_drone_id_arm_status(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_OPEN_DRONE_ID_ARM_STATUS;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
     * Copies at most 50 characters, then zero-fills. A 60-character string loses its last 10, and
     * each char keeps only its low 8 bits.
     */
    public void setError(String str) {
        int len = Math.min(str.length(), 50);
        for (int i = 0; i < len; i++) {
            error[i] = (byte) str.charAt(i);
        }
        for (int i = len; i < 50; i++) {
            error[i] = (byte) 0;
        }
    }

    /**
     * Reads up to the first zero byte, or all 50 when none is zero. Masking with 0xFF turns byte
     * -1 into char 255.
     */
    public String getError() {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            if (error[i] != 0) {
                buf.append((char) (error[i] & 0xFF));
            } else {
                break;
            }
        }
        return buf.toString();
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_ARM_STATUS - sysid:" + sysid + " compid:" + compid +
            " status:" + status +
            " error:" + java.util.Arrays.toString(error);
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_OPEN_DRONE_ID_ARM_STATUS";
    }
}
