package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;

import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * Message 16 has one 32-bit time value followed by two one-byte fields.
 */
public class msg_app_to_fc_set_virtual_button extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON = 16;
    /**
     * 6 bytes is a 4-byte time plus two 1-byte fields.
     */
    public static final int MAVLINK_MSG_LENGTH = 6;
	private static final long serialVersionUID = 16L;


    public long time;
    
    public short status;
    
    public short ack;

    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);

        // The packet always carries sender ids 255 and 190.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON;
        

        
        // time comes first as four bytes, then status and ack as one byte each; unpack must read
        // in the same order.
        packet.payload.putUnsignedInt(time);    
        packet.payload.putUnsignedByte(status);    
        packet.payload.putUnsignedByte(ack);    

        
        return packet;
    }

    /**
     * Decode a app_to_fc_set_virtual_button message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Reading restarts at byte 0 on every call.
        payload.index = 0;
        
        
        this.time = payload.getUnsignedInt();
        
        this.status = payload.getUnsignedByte();
        
        this.ack = payload.getUnsignedByte();
        
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_app_to_fc_set_virtual_button(){
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_app_to_fc_set_virtual_button(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON;

        // The ids and protocol flag are copied from the packet before the payload is decoded.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);        
    }

              
    /**
     * Constructor for a new message, initializes all message fields
     */
    public msg_app_to_fc_set_virtual_button(long time,short status,short ack) {
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON;
        
        this.time = time;
        this.status = status;
        this.ack = ack;
        
    }
              
    /**
     * Constructor for a new message, initializes all message fields and the sender ids
     */
    public msg_app_to_fc_set_virtual_button(long time,short status,short ack, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        
        this.time = time;
        this.status = status;
        this.ack = ack;
        
    }

    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString(){
        return "MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON - sysid:"+sysid+" compid:"+compid+" time:"+time+" status:"+status+" ack:"+ack+"";
    }

    @Override
    public String name(){
        return "MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON";
    }
}
