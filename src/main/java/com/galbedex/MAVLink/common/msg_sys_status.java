package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message SYS_STATUS (id 1, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_sys_status extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_SYS_STATUS = 1;
    /**
     * 3 x 4-byte sensor masks + 2 x uint16 + 1 x int16 + 6 x uint16 + 1 byte = 12 + 4 + 2 + 12 + 1
     * = 31 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 31;
    public static final int MAVLINK_CRC_EXTRA = 124;
    private static final long serialVersionUID = MAVLINK_MSG_ID_SYS_STATUS;

    /**
     * Unsigned 32-bit bitmasks held in long so that bit 31 set does not make the value negative.
     */
    public long onboard_control_sensors_present;
    public long onboard_control_sensors_enabled;
    public long onboard_control_sensors_health;
    /**
     * Unsigned 16-bit values in int, range 0..65535.
     */
    public int load;
    public int voltage_battery;
    /**
     * Signed 16-bit, so negative values survive the round trip unlike the unsigned fields around
     * it.
     */
    public short current_battery;
    public int drop_rate_comm;
    public int errors_comm;
    public int errors_count1;
    public int errors_count2;
    public int errors_count3;
    public int errors_count4;
    /**
     * Signed byte on the wire, read and written with the signed accessors.
     */
    public byte battery_remaining;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        // Sender ids are fixed here, not taken from this object.
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_SYS_STATUS;

        // Field order must match the wire layout exactly; the receiver reads by offset, so
        // swapping two puts shifts every later field.
        packet.payload.putUnsignedInt(onboard_control_sensors_present);
        packet.payload.putUnsignedInt(onboard_control_sensors_enabled);
        packet.payload.putUnsignedInt(onboard_control_sensors_health);
        packet.payload.putUnsignedShort(load);
        packet.payload.putUnsignedShort(voltage_battery);
        packet.payload.putShort(current_battery);
        packet.payload.putUnsignedShort(drop_rate_comm);
        packet.payload.putUnsignedShort(errors_comm);
        packet.payload.putUnsignedShort(errors_count1);
        packet.payload.putUnsignedShort(errors_count2);
        packet.payload.putUnsignedShort(errors_count3);
        packet.payload.putUnsignedShort(errors_count4);
        packet.payload.putByte(battery_remaining);
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds so the three 4-byte masks are read from offset 0.
        payload.resetIndex();
        this.onboard_control_sensors_present = payload.getUnsignedInt();
        this.onboard_control_sensors_enabled = payload.getUnsignedInt();
        this.onboard_control_sensors_health = payload.getUnsignedInt();
        this.load = payload.getUnsignedShort();
        this.voltage_battery = payload.getUnsignedShort();
        this.current_battery = payload.getShort();
        this.drop_rate_comm = payload.getUnsignedShort();
        this.errors_comm = payload.getUnsignedShort();
        this.errors_count1 = payload.getUnsignedShort();
        this.errors_count2 = payload.getUnsignedShort();
        this.errors_count3 = payload.getUnsignedShort();
        this.errors_count4 = payload.getUnsignedShort();
        this.battery_remaining = payload.getByte();
    }

    public msg_sys_status() {
        this.msgid = MAVLINK_MSG_ID_SYS_STATUS;
    }

    public msg_sys_status(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_SYS_STATUS;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // Copied before unpack; pack later uses it to pick the framing version.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_SYS_STATUS - sysid:" + sysid + " compid:" + compid +
            " onboard_control_sensors_present:" + onboard_control_sensors_present +
            " onboard_control_sensors_enabled:" + onboard_control_sensors_enabled +
            " onboard_control_sensors_health:" + onboard_control_sensors_health +
            " load:" + load +
            " voltage_battery:" + voltage_battery +
            " current_battery:" + current_battery +
            " drop_rate_comm:" + drop_rate_comm +
            " errors_comm:" + errors_comm +
            " errors_count1:" + errors_count1 +
            " errors_count2:" + errors_count2 +
            " errors_count3:" + errors_count3 +
            " errors_count4:" + errors_count4 +
            " battery_remaining:" + battery_remaining;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_SYS_STATUS";
    }
}
