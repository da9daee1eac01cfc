package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;

import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * Message 12 has three one-byte fields: reset_factory, ack and result.
 */
public class msg_app_to_fc_save_param_set extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET = 12;
    /**
     * 3 bytes, one for each field.
     */
    public static final int MAVLINK_MSG_LENGTH = 3;
	private static final long serialVersionUID = 12L;


    
    public short reset_factory;
    
    public short ack;

    public short result;

    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);

        // The packet always goes out as sysid 255 and compid 190, not with this object's ids.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET;
        

        
        // This order fixes the payload layout and must stay in step with unpack.
        packet.payload.putUnsignedByte(reset_factory);    
        packet.payload.putUnsignedByte(ack);    
        packet.payload.putUnsignedByte(result);    

        
        return packet;
    }

    /**
     * Decode a app_to_fc_save_param_set message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinding to 0 lets the same payload be decoded more than once.
        payload.index = 0;
        
        
        this.reset_factory = payload.getUnsignedByte();
        
        this.ack = payload.getUnsignedByte();
        
        this.result = payload.getUnsignedByte();
        
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_app_to_fc_save_param_set(){
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_app_to_fc_save_param_set(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET;

        // The sender ids and protocol flag come from the packet before the payload is decoded.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);        
    }

              
    /**
     * Constructor for a new message, initializes all message fields
     */
    public msg_app_to_fc_save_param_set(short reset_factory,short ack,short result) {
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET;
        
        this.reset_factory = reset_factory;
        this.ack = ack;
        this.result = result;
        
    }
              
    /**
     * Constructor for a new message, initializes all message fields and the sender ids
     */
    public msg_app_to_fc_save_param_set(short reset_factory,short ack,short result, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        
        this.reset_factory = reset_factory;
        this.ack = ack;
        this.result = result;
        
    }

    /**
     * True when both ack and result are 1
     */
    public Boolean isSuccess(){
        // Both values must be exactly 1; any other ack or result, including 0, counts as failure.
        return (this.ack == 1 && this.result == 1);
    }        

    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString(){
        return "MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET - sysid:"+sysid+" compid:"+compid+" reset_factory:"+reset_factory+" ack:"+ack+" result:"+result+"";
    }

    @Override
    public String name(){
        return "MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET";
    }
}
