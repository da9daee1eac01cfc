package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;

import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * Message 15 has three one-byte fields: status, ack and result.
 */
public class msg_app_to_fc_set_motor_stop_emergency extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY = 15;
    /**
     * 3 bytes, one for each field.
     */
    public static final int MAVLINK_MSG_LENGTH = 3;
	private static final long serialVersionUID = 15L;


    
    public short status;
    
    public short ack;

    public short result;

    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);

        // The outgoing ids are fixed at 255 and 190, not taken from this object.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY;
        

        
        // Fields go out in this order, one byte each, matching the reads in unpack.
        packet.payload.putUnsignedByte(status);    
        packet.payload.putUnsignedByte(ack);    
        packet.payload.putUnsignedByte(result);    

        
        return packet;
    }

    /**
     * Decode a app_to_fc_set_motor_stop_emergency message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Decoding always starts from the first byte of the payload.
        payload.index = 0;
        
        
        this.status = payload.getUnsignedByte();
        
        this.ack = payload.getUnsignedByte();
        
        this.result = payload.getUnsignedByte();
        
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_app_to_fc_set_motor_stop_emergency(){
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_app_to_fc_set_motor_stop_emergency(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY;

        // The ids and protocol flag are taken from the packet before unpack runs.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);        
    }

              
    /**
     * Constructor for a new message, initializes all message fields
     */
    public msg_app_to_fc_set_motor_stop_emergency(short status,short ack,short result) {
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY;
        
        this.status = status;
        this.ack = ack;
        this.result = result;
        
    }
              
    /**
     * Constructor for a new message, initializes all message fields and the sender ids
     */
    public msg_app_to_fc_set_motor_stop_emergency(short status,short ack,short result, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        
        this.status = status;
        this.ack = ack;
        this.result = result;
        
    }

    /**
     * True when both ack and result are 1
     */
    public Boolean isSuccess(){
        // Success needs both ack and result to equal 1; for example, ack 1 with result 0 gives
        // false.
        return (this.ack == 1 && this.result == 1);
    }        

    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString(){
        return "MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY - sysid:"+sysid+" compid:"+compid+" status:"+status+" ack:"+ack+" result:"+result+"";
    }

    @Override
    public String name(){
        return "MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY";
    }
}
