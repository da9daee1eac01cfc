package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message SERVO_OUTPUT_RAW (id 36, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_servo_output_raw extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_SERVO_OUTPUT_RAW = 36;
    /**
     * 37 includes the MAVLink 2 extensions: 4 + 8 × 2 + 1 = 21 base bytes, plus 8 × 2 = 16 for
     * servo9..servo16.
     */
    public static final int MAVLINK_MSG_LENGTH = 37;
    public static final int MAVLINK_CRC_EXTRA = 222;
    private static final long serialVersionUID = MAVLINK_MSG_ID_SERVO_OUTPUT_RAW;

    /**
     * Held in long but written with putUnsignedInt as 4 bytes, so only values within 0..4294967295
     * fit.
     */
    public long time_usec;
    public int servo1_raw;
    public int servo2_raw;
    public int servo3_raw;
    public int servo4_raw;
    public int servo5_raw;
    public int servo6_raw;
    public int servo7_raw;
    public int servo8_raw;
    /**
     * port sits between servo8_raw and servo9_raw because that is its wire position: the last base
     * field before the extensions.
     */
    public short port;
    public int servo9_raw;
    public int servo10_raw;
    public int servo11_raw;
    public int servo12_raw;
    public int servo13_raw;
    public int servo14_raw;
    public int servo15_raw;
    public int servo16_raw;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed source ids 255/190 replace this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_SERVO_OUTPUT_RAW;

        packet.payload.putUnsignedInt(time_usec);
        packet.payload.putUnsignedShort(servo1_raw);
        packet.payload.putUnsignedShort(servo2_raw);
        packet.payload.putUnsignedShort(servo3_raw);
        packet.payload.putUnsignedShort(servo4_raw);
        packet.payload.putUnsignedShort(servo5_raw);
        packet.payload.putUnsignedShort(servo6_raw);
        packet.payload.putUnsignedShort(servo7_raw);
        packet.payload.putUnsignedShort(servo8_raw);
        packet.payload.putUnsignedByte(port);
        // servo9..servo16 are written only for MAVLink 2; a MAVLink 1 pack writes just the 21 base
        // bytes.
        if (isMavlink2) {
            packet.payload.putUnsignedShort(servo9_raw);
            packet.payload.putUnsignedShort(servo10_raw);
            packet.payload.putUnsignedShort(servo11_raw);
            packet.payload.putUnsignedShort(servo12_raw);
            packet.payload.putUnsignedShort(servo13_raw);
            packet.payload.putUnsignedShort(servo14_raw);
            packet.payload.putUnsignedShort(servo15_raw);
            packet.payload.putUnsignedShort(servo16_raw);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.time_usec = payload.getUnsignedInt();
        this.servo1_raw = payload.getUnsignedShort();
        this.servo2_raw = payload.getUnsignedShort();
        this.servo3_raw = payload.getUnsignedShort();
        this.servo4_raw = payload.getUnsignedShort();
        this.servo5_raw = payload.getUnsignedShort();
        this.servo6_raw = payload.getUnsignedShort();
        this.servo7_raw = payload.getUnsignedShort();
        this.servo8_raw = payload.getUnsignedShort();
        this.port = payload.getUnsignedByte();
        // On a MAVLink 1 payload servo9..servo16 are not read and keep their current values, 0 on
        // an instance built from a packet.
        if (isMavlink2) {
            this.servo9_raw = payload.getUnsignedShort();
            this.servo10_raw = payload.getUnsignedShort();
            this.servo11_raw = payload.getUnsignedShort();
            this.servo12_raw = payload.getUnsignedShort();
            this.servo13_raw = payload.getUnsignedShort();
            this.servo14_raw = payload.getUnsignedShort();
            this.servo15_raw = payload.getUnsignedShort();
            this.servo16_raw = payload.getUnsignedShort();
        }
    }

    public msg_servo_output_raw() {
        this.msgid = MAVLINK_MSG_ID_SERVO_OUTPUT_RAW;
    }

    public msg_servo_output_raw(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_SERVO_OUTPUT_RAW;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Must be set before unpack, which checks it to decide whether to read the extension
        // servos.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /** The servo output values as the TLog playback shows them, one "Sn: value" pair a line. */
    public String getShowTest() {
        // Always lists 16 outputs. For a MAVLink 1 message, S9..S16 show whatever the extension
        // fields hold.
        int[] values = {servo1_raw, servo2_raw, servo3_raw, servo4_raw, servo5_raw, servo6_raw, servo7_raw, servo8_raw, servo9_raw, servo10_raw, servo11_raw, servo12_raw, servo13_raw, servo14_raw, servo15_raw, servo16_raw};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            // Labels are "S" plus a 1-based index, so servo1_raw 1100 prints "S1: 1100". Lines are
            // joined by '\n' with no trailing one.
            sb.append("S").append(i + 1).append(": ").append(values[i]);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_SERVO_OUTPUT_RAW - sysid:" + sysid + " compid:" + compid +
            " time_usec:" + time_usec +
            " servo1_raw:" + servo1_raw +
            " servo2_raw:" + servo2_raw +
            " servo3_raw:" + servo3_raw +
            " servo4_raw:" + servo4_raw +
            " servo5_raw:" + servo5_raw +
            " servo6_raw:" + servo6_raw +
            " servo7_raw:" + servo7_raw +
            " servo8_raw:" + servo8_raw +
            " port:" + port +
            " servo9_raw:" + servo9_raw +
            " servo10_raw:" + servo10_raw +
            " servo11_raw:" + servo11_raw +
            " servo12_raw:" + servo12_raw +
            " servo13_raw:" + servo13_raw +
            " servo14_raw:" + servo14_raw +
            " servo15_raw:" + servo15_raw +
            " servo16_raw:" + servo16_raw;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_SERVO_OUTPUT_RAW";
    }
}
