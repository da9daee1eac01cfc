package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/** 
     *应用到飞行控制器保存参数设置
     */
public class msg_app_to_fc_save_param_set extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET = 12;
    /**
     * Three single unsigned bytes give a 3-byte payload.
     */
    public static final int MAVLINK_MSG_LENGTH = 3;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET;


      
    /**
     * Short so the full unsigned byte range 0..255 holds without sign loss.
     */
    public short reset_factory;
    public short ack;
    public short result;
    

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // Fixed source ids 255 and 190 are always used, not this object's sysid and compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET;
              
        // Byte order reset_factory, ack, result must stay identical to unpack.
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
    public void unpack(MAVLinkPayload payload) {
        // Rewind so fields are read from the payload start even if it was used before.
        payload.resetIndex();
              
        this.reset_factory = payload.getUnsignedByte();
        this.ack = payload.getUnsignedByte();
        this.result = payload.getUnsignedByte();
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_app_to_fc_save_param_set(){
        msgid = MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET;
    }
    /**
     * Header fields keep their inherited defaults with this constructor.
     */
    public msg_app_to_fc_save_param_set(short reset_factory, short ack, short result){
        msgid = MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET;
        this.reset_factory = reset_factory;
        this.ack = ack;
        this.result = result;
        
    }
/**
     * Constructor for a new message, initializes everything
     *
     */
    public msg_app_to_fc_save_param_set(short reset_factory, short ack, short result, int sysid, int compid, boolean isMavlink2){
        msgid = MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.reset_factory = reset_factory;
        this.ack = ack;
        this.result = result;
        
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_app_to_fc_save_param_set(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        // Decoding runs last, after the header fields are copied from the packet.
        unpack(mavLinkPacket.payload);        
    }
    
    
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
          return "MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET - sysid:"+sysid+" compid:"+compid+" reset_factory:"+reset_factory+" ack:"+ack+" result:"+result+"";
    }
    
    /**
    * Returns a human-readable string of the name of the message 
    *
    */
    public String name(){
          return "MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET";
    }

}
