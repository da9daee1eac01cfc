/*
 * Holds one message with id 13: eight unsigned 32-bit values and two byte-sized status values,
 * plus the MAVLink header fields inherited from MAVLinkMessage. pack() writes the fields in a
 * fixed order into a new MAVLinkPacket, and unpack() reads them back in the same order from a
 * payload. The packet constructor copies the header values and then calls unpack(), while the
 * other constructors fill the fields directly. Because pack() and unpack() share one field order,
 * changing either one without the other breaks round trips.
 */
package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

public class msg_app_data_transmission_information extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION = 13;
    /**
     * Payload size in bytes: eight 4-byte unsigned ints plus two single bytes, 8×4 + 2 = 34. It
     * must change whenever a field is added, removed or resized in pack().
     */
    public static final int MAVLINK_MSG_LENGTH = 34 ;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;


    /**
     * Each param is stored as a long because an unsigned 32-bit value can reach 4294967295, which
     * does not fit in a Java int.
     */
    public long param1;

    public long param2;

    public long param3;

    public long param4;

    public long param5;

    public long param6;

    public long param7;

    public long param8;

    /**
     * ack and result are shorts so they can hold the full unsigned byte range 0 to 255.
     */
    public short ack;

    public short result;

    /**
    * Generates the payload for a mavlink message for a message of this type
    */
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // The packet header always gets system id 255 and component id 190, not this object's
        // sysid and compid fields, so the values passed to the full constructor do not reach a
        // packed packet.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;

        // This write order sets the wire layout, with param1 at offset 0 through param8 at offset
        // 28. unpack() reads in exactly this order.
        packet.payload.putUnsignedInt(param1);

        packet.payload.putUnsignedInt(param2);

        packet.payload.putUnsignedInt(param3);

        packet.payload.putUnsignedInt(param4);

        packet.payload.putUnsignedInt(param5);

        packet.payload.putUnsignedInt(param6);

        packet.payload.putUnsignedInt(param7);

        packet.payload.putUnsignedInt(param8);

        packet.payload.putUnsignedByte(ack);

        packet.payload.putUnsignedByte(result);

        return packet;
    }


    /**
    * Decode a app_data_transmission_information message into this class fields
    * @param payload The message to decode
    */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Decoding restarts at the first byte, whatever position earlier reads or writes on this
        // payload left behind.
        payload.index = 0;

        this.param1 = payload.getUnsignedInt();

        this.param2 = payload.getUnsignedInt();

        this.param3 = payload.getUnsignedInt();

        this.param4 = payload.getUnsignedInt();

        this.param5 = payload.getUnsignedInt();

        this.param6 = payload.getUnsignedInt();

        this.param7 = payload.getUnsignedInt();

        this.param8 = payload.getUnsignedInt();

        // The two single bytes follow the 32 bytes of params, at offsets 32 and 33.
        this.ack = payload.getUnsignedByte();

        this.result = payload.getUnsignedByte();

    }

    /**
    * Constructor for a new message, just initializes the msgid
    */
    public msg_app_data_transmission_information() {
        this.msgid = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;
    }

    /**
    * Constructor for a new message, initializes the message with the payload
    * from a mavlink packet
    */
    public msg_app_data_transmission_information(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;

        // Header values are copied before unpack() runs. unpack() only sets the payload fields, so
        // without these lines the header would be lost.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
    * Constructor for a new message, initializes every field
    */
    public msg_app_data_transmission_information(long param1, long param2, long param3, long param4, long param5, long param6, long param7, long param8, short ack, short result) {
        // This constructor leaves sysid, compid and isMavlink2 at whatever MAVLinkMessage gives
        // them.
        this.msgid = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;

        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
        this.param5 = param5;
        this.param6 = param6;
        this.param7 = param7;
        this.param8 = param8;
        this.ack = ack;
        this.result = result;
    }

    /**
    * Constructor for a new message, initializes every field
    */
    public msg_app_data_transmission_information(long param1, long param2, long param3, long param4, long param5, long param6, long param7, long param8, short ack, short result, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
        this.param5 = param5;
        this.param6 = param6;
        this.param7 = param7;
        this.param8 = param8;
        this.ack = ack;
        this.result = result;
    }


    /**
    * Returns a string with the MSG name and data
    */
    public String toString() {
        // Params are printed as plain decimal longs, so an unsigned value such as 4294967295
        // appears as-is rather than as a negative number.
        return "MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION - sysid:"+sysid+" compid:"+compid+" param1:"+param1+" param2:"+param2+" param3:"+param3+" param4:"+param4+" param5:"+param5+" param6:"+param6+" param7:"+param7+" param8:"+param8+" ack:"+ack+" result:"+result+"";
    }

    /**
    * Returns the name of the message
    */
    public String name() {
        return "MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION";
    }
}
