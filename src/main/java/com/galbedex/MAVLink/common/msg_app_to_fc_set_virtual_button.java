package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/** 
     *应用到飞行控制器设置虚拟按钮消息
     */
public class msg_app_to_fc_set_virtual_button extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON = 16;
    /**
     * One 4-byte unsigned int plus two bytes: 4 + 1 + 1 = 6.
     */
    public static final int MAVLINK_MSG_LENGTH = 6;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON;


      
    /**
     * Long because the wire value is an unsigned 32-bit number.
     */
    public long time;
    public short status;
    public short ack;
    

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // Source ids are always fixed at 255 and 190 here, ignoring this object's sysid and
        // compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON;
              
        // The int goes first, then status and ack; unpack reads in the same order.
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
    public void unpack(MAVLinkPayload payload) {
        // Rewind so decoding starts at byte 0 even on a reused payload.
        payload.resetIndex();
              
        this.time = payload.getUnsignedInt();
        this.status = payload.getUnsignedByte();
        this.ack = payload.getUnsignedByte();
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_app_to_fc_set_virtual_button(){
        msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON;
    }
    /**
     * Header fields keep their inherited defaults with this constructor.
     */
    public msg_app_to_fc_set_virtual_button(long time, short status, short ack){
        msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON;
        this.time = time;
        this.status = status;
        this.ack = ack;
        
    }
/**
     * Constructor for a new message, initializes everything
     *
     */
    public msg_app_to_fc_set_virtual_button(long time, short status, short ack, int sysid, int compid, boolean isMavlink2){
        msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.time = time;
        this.status = status;
        this.ack = ack;
        
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_app_to_fc_set_virtual_button(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON;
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
          return "MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON - sysid:"+sysid+" compid:"+compid+" time:"+time+" status:"+status+" ack:"+ack+"";
    }
    
    /**
    * Returns a human-readable string of the name of the message 
    *
    */
    public String name(){
          return "MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON";
    }

}
