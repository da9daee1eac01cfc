package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/** 
     *紧急状态下停止App发送的电机
     */
public class msg_app_to_fc_set_motor_stop_emergency extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY = 15;
    /**
     * Three unsigned bytes, status, ack and result, give a 3-byte payload.
     */
    public static final int MAVLINK_MSG_LENGTH = 3;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY;


      
    /**
     * Short so a value of 128..255 stays positive after decoding.
     */
    public short status;
    public short ack;
    public short result;
    

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // Packets always carry source ids 255 and 190 whatever this object's sysid and compid
        // hold.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY;
              
        // Field order here sets the wire layout and must match unpack.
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
    public void unpack(MAVLinkPayload payload) {
        // Rewind first so a reused payload decodes from byte 0.
        payload.resetIndex();
              
        this.status = payload.getUnsignedByte();
        this.ack = payload.getUnsignedByte();
        this.result = payload.getUnsignedByte();
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_app_to_fc_set_motor_stop_emergency(){
        msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY;
    }
    /**
     * Header fields keep their inherited defaults with this constructor.
     */
    public msg_app_to_fc_set_motor_stop_emergency(short status, short ack, short result){
        msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY;
        this.status = status;
        this.ack = ack;
        this.result = result;
        
    }
/**
     * Constructor for a new message, initializes everything
     *
     */
    public msg_app_to_fc_set_motor_stop_emergency(short status, short ack, short result, int sysid, int compid, boolean isMavlink2){
        msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.status = status;
        this.ack = ack;
        this.result = result;
        
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_app_to_fc_set_motor_stop_emergency(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        // Header fields are copied from the packet before the payload is decoded.
        unpack(mavLinkPacket.payload);        
    }
    
    
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
          return "MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY - sysid:"+sysid+" compid:"+compid+" status:"+status+" ack:"+ack+" result:"+result+"";
    }
    
    /**
    * Returns a human-readable string of the name of the message 
    *
    */
    public String name(){
          return "MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY";
    }

}
