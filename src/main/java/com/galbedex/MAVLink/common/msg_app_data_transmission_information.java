/*
 * Carries a message of eight unsigned 32-bit parameters plus an ack byte and a result byte, and
 * converts between those fields and a 34-byte payload. A message is filled either from values
 * through a constructor or from a received packet, whose constructor copies the header ids and
 * then calls unpack. pack goes the other way and builds a fresh packet. pack and unpack walk the
 * fields in the same fixed order, so that order alone defines the byte layout and both methods
 * must change together.
 */
package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/** 
     *应用程序数据传输信息
     */
public class msg_app_data_transmission_information extends MAVLinkMessage{

    /**
     * Written into msgid by every constructor and into the packet header by pack, and also reused
     * as the serialization version id.
     */
    public static final int MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION = 13;
    /**
     * 34 bytes is eight 4-byte parameters plus two 1-byte fields, which is exactly what pack
     * writes.
     */
    public static final int MAVLINK_MSG_LENGTH = 34;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;


      
    /**
     * Each parameter is an unsigned 32-bit value in the range 0 to 4294967295, which exceeds Java
     * int, so it is held in a long and takes 4 bytes in the payload.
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
     * ack and result are unsigned bytes in the range 0 to 255, held in short because Java byte is
     * signed.
     */
    public short ack;
    public short result;
    

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // pack stamps the constant ids 255 and 190 on the packet, and the object's own sysid and
        // compid fields are not copied here.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;
              
        // Write order fixes the layout: param1 at bytes 0-3 through param8 at bytes 28-31, then
        // ack at byte 32 and result at byte 33.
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
     *
     * @param payload The message to decode
     */
    public void unpack(MAVLinkPayload payload) {
        // Rewinds to offset 0 so decoding starts at the first field even if the payload was read
        // or written before, and the reads below must mirror pack's order.
        payload.resetIndex();
              
        this.param1 = payload.getUnsignedInt();
        this.param2 = payload.getUnsignedInt();
        this.param3 = payload.getUnsignedInt();
        this.param4 = payload.getUnsignedInt();
        this.param5 = payload.getUnsignedInt();
        this.param6 = payload.getUnsignedInt();
        this.param7 = payload.getUnsignedInt();
        this.param8 = payload.getUnsignedInt();
        this.ack = payload.getUnsignedByte();
        this.result = payload.getUnsignedByte();
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_app_data_transmission_information(){
        msgid = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;
    }
    /**
     * Sets only the message id and the fields, leaving sysid, compid and isMavlink2 untouched.
     */
    public msg_app_data_transmission_information(long param1, long param2, long param3, long param4, long param5, long param6, long param7, long param8, short ack, short result){
        msgid = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;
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
     * Constructor for a new message, initializes everything
     *
     */
    public msg_app_data_transmission_information(long param1, long param2, long param3, long param4, long param5, long param6, long param7, long param8, short ack, short result, int sysid, int compid, boolean isMavlink2){
        msgid = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;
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
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_app_data_transmission_information(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        // Runs after the header ids are copied, so the message ends up holding both the packet
        // header and the decoded fields.
        unpack(mavLinkPacket.payload);        
    }
    
    
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
          return "MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION - sysid:"+sysid+" compid:"+compid+" param1:"+param1+" param2:"+param2+" param3:"+param3+" param4:"+param4+" param5:"+param5+" param6:"+param6+" param7:"+param7+" param8:"+param8+" ack:"+ack+" result:"+result+"";
    }
    
    /**
    * Returns a human-readable string of the name of the message 
    *
    */
    public String name(){
          return "MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION";
    }

}
