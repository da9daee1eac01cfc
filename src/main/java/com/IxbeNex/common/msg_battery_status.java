package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * MAVLink message BATTERY_STATUS (id 147, common dialect): fields in wire order; extension fields are
 * sent and read in MAVLink 2 only.
 */
public class msg_battery_status extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_BATTERY_STATUS = 147;
    /**
     * 36 base bytes (two int32, one int16, ten uint16, one int16, four single bytes) plus 18
     * extension bytes (int32, uint8, four uint16, uint8, uint32) gives 54.
     */
    public static final int MAVLINK_MSG_LENGTH = 54;
    public static final int MAVLINK_CRC_EXTRA = 154;
    private static final long serialVersionUID = MAVLINK_MSG_ID_BATTERY_STATUS;

    public int current_consumed;
    public int energy_consumed;
    public short temperature;
    /**
     * Each uint16 cell sits in an int so that 0..65535 fits. The array must keep exactly 10
     * entries, because pack and unpack loop over its length and the wire slot has a fixed size.
     */
    public int[] voltages = new int[10];
    public short current_battery;
    public short id;
    public short battery_function;
    public short type;
    /**
     * This is a signed int8. In MAVLink, -1 means the remaining percentage is not estimated.
     */
    public byte battery_remaining;
    public int time_remaining;
    public short charge_state;
    /**
     * This extension array must keep exactly 4 entries, for the same reason as voltages.
     */
    public int[] voltages_ext = new int[4];
    public short mode;
    public long fault_bitmask;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        // pack() always stamps sysid 255 and compid 190, whatever this message's own sysid and
        // compid fields hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_BATTERY_STATUS;

        // Base fields go on the wire sorted by type size, largest first; extensions follow in
        // declaration order. Moving any call shifts every later field for the peer.
        packet.payload.putInt(current_consumed);
        packet.payload.putInt(energy_consumed);
        packet.payload.putShort(temperature);
        for (int i = 0; i < voltages.length; i++) {
            packet.payload.putUnsignedShort(voltages[i]);
        }
        packet.payload.putShort(current_battery);
        packet.payload.putUnsignedByte(id);
        packet.payload.putUnsignedByte(battery_function);
        packet.payload.putUnsignedByte(type);
        packet.payload.putByte(battery_remaining);
        // MAVLink 1 frames carry no extension fields, so these 18 bytes are written only for
        // MAVLink 2.
        if (isMavlink2) {
            packet.payload.putInt(time_remaining);
            packet.payload.putUnsignedByte(charge_state);
            for (int i = 0; i < voltages_ext.length; i++) {
                packet.payload.putUnsignedShort(voltages_ext[i]);
            }
            packet.payload.putUnsignedByte(mode);
            packet.payload.putUnsignedInt(fault_bitmask);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.current_consumed = payload.getInt();
        this.energy_consumed = payload.getInt();
        this.temperature = payload.getShort();
        for (int i = 0; i < this.voltages.length; i++) {
            this.voltages[i] = payload.getUnsignedShort();
        }
        this.current_battery = payload.getShort();
        this.id = payload.getUnsignedByte();
        this.battery_function = payload.getUnsignedByte();
        this.type = payload.getUnsignedByte();
        this.battery_remaining = payload.getByte();
        // On a MAVLink 1 packet the extension fields are not assigned and keep their earlier
        // values.
        if (isMavlink2) {
            this.time_remaining = payload.getInt();
            this.charge_state = payload.getUnsignedByte();
            for (int i = 0; i < this.voltages_ext.length; i++) {
                this.voltages_ext[i] = payload.getUnsignedShort();
            }
            this.mode = payload.getUnsignedByte();
            this.fault_bitmask = payload.getUnsignedInt();
        }
    }

    public msg_battery_status() {
        this.msgid = MAVLINK_MSG_ID_BATTERY_STATUS;
    }

    public msg_battery_status(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_BATTERY_STATUS;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        // isMavlink2 must be set before unpack, because unpack reads it to decide whether to read
        // the extensions.
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_BATTERY_STATUS - sysid:" + sysid + " compid:" + compid +
            " current_consumed:" + current_consumed +
            " energy_consumed:" + energy_consumed +
            " temperature:" + temperature +
            " voltages:" + java.util.Arrays.toString(voltages) +
            " current_battery:" + current_battery +
            " id:" + id +
            " battery_function:" + battery_function +
            " type:" + type +
            " battery_remaining:" + battery_remaining +
            " time_remaining:" + time_remaining +
            " charge_state:" + charge_state +
            " voltages_ext:" + java.util.Arrays.toString(voltages_ext) +
            " mode:" + mode +
            " fault_bitmask:" + fault_bitmask;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_BATTERY_STATUS";
    }
}
