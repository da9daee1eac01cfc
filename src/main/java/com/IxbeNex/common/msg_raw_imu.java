package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message RAW_IMU (id 27, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_raw_imu extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_RAW_IMU = 27;
    /**
     * 29 counts the MAVLink 2 extensions: 8 + 9 × 2 = 26 base bytes, plus id (1) and temperature
     * (2).
     */
    public static final int MAVLINK_MSG_LENGTH = 29;
    public static final int MAVLINK_CRC_EXTRA = 144;
    private static final long serialVersionUID = MAVLINK_MSG_ID_RAW_IMU;

    /**
     * Written as 8 bytes with putUnsignedLong.
     */
    public long time_usec;
    public short xacc;
    public short yacc;
    public short zacc;
    public short xgyro;
    public short ygyro;
    public short zgyro;
    public short xmag;
    public short ymag;
    public short zmag;
    /**
     * id is an unsigned byte held in short for 0..255.
     */
    public short id;
    public short temperature;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // Fixed source ids 255/190 replace this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_RAW_IMU;

        packet.payload.putUnsignedLong(time_usec);
        packet.payload.putShort(xacc);
        packet.payload.putShort(yacc);
        packet.payload.putShort(zacc);
        packet.payload.putShort(xgyro);
        packet.payload.putShort(ygyro);
        packet.payload.putShort(zgyro);
        packet.payload.putShort(xmag);
        packet.payload.putShort(ymag);
        packet.payload.putShort(zmag);
        // Extensions go after every base field, so a MAVLink 1 packet gets only the first 26 bytes
        // and the same layout.
        if (isMavlink2) {
            packet.payload.putUnsignedByte(id);
            packet.payload.putShort(temperature);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.time_usec = payload.getUnsignedLong();
        this.xacc = payload.getShort();
        this.yacc = payload.getShort();
        this.zacc = payload.getShort();
        this.xgyro = payload.getShort();
        this.ygyro = payload.getShort();
        this.zgyro = payload.getShort();
        this.xmag = payload.getShort();
        this.ymag = payload.getShort();
        this.zmag = payload.getShort();
        // For a MAVLink 1 payload these keep their current values, 0 on an instance built from a
        // packet.
        if (isMavlink2) {
            this.id = payload.getUnsignedByte();
            this.temperature = payload.getShort();
        }
    }

    public msg_raw_imu() {
        this.msgid = MAVLINK_MSG_ID_RAW_IMU;
    }

    public msg_raw_imu(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_RAW_IMU;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Must be set before unpack, which checks it to decide whether to read id and temperature.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_RAW_IMU - sysid:" + sysid + " compid:" + compid +
            " time_usec:" + time_usec +
            " xacc:" + xacc +
            " yacc:" + yacc +
            " zacc:" + zacc +
            " xgyro:" + xgyro +
            " ygyro:" + ygyro +
            " zgyro:" + zgyro +
            " xmag:" + xmag +
            " ymag:" + ymag +
            " zmag:" + zmag +
            " id:" + id +
            " temperature:" + temperature;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_RAW_IMU";
    }
}
