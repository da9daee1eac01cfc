package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/** 消息 
     *天空之眼相机
     */
public class msg_app_sky_cam_inf extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_APP_SKY_CAM_INF = 10;
    /**
     * One unsigned short plus two bytes: 2 + 1 + 1 = 4.
     */
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_SKY_CAM_INF;


      
    /**
     * Held as int because the wire value is an unsigned 16-bit number, 0..65535, beyond the range
     * of a Java short.
     */
    public int item_picture;
    public short ack;
    public short result;
    

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // Source ids are always fixed at 255 and 190, regardless of this object's sysid and
        // compid.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_SKY_CAM_INF;
              
        // The short goes first, then ack and result; unpack must read them in this same order.
        packet.payload.putUnsignedShort(item_picture);
        packet.payload.putUnsignedByte(ack);
        packet.payload.putUnsignedByte(result);
        
        return packet;
    }

    /**
     * Decode a app_sky_cam_inf message into this class fields
     *
     * @param payload The message to decode
     */
    public void unpack(MAVLinkPayload payload) {
        // Rewind so decoding always starts at byte 0 of the payload.
        payload.resetIndex();
              
        this.item_picture = payload.getUnsignedShort();
        this.ack = payload.getUnsignedByte();
        this.result = payload.getUnsignedByte();
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_app_sky_cam_inf(){
        msgid = MAVLINK_MSG_ID_APP_SKY_CAM_INF;
    }
    /**
     * Header fields keep their inherited defaults with this constructor.
     */
    public msg_app_sky_cam_inf(int item_picture, short ack, short result){
        msgid = MAVLINK_MSG_ID_APP_SKY_CAM_INF;
        this.item_picture = item_picture;
        this.ack = ack;
        this.result = result;
        
    }
/**
     * Constructor for a new message, initializes everything
     *
     */
    public msg_app_sky_cam_inf(int item_picture, short ack, short result, int sysid, int compid, boolean isMavlink2){
        msgid = MAVLINK_MSG_ID_APP_SKY_CAM_INF;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.item_picture = item_picture;
        this.ack = ack;
        this.result = result;
        
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_app_sky_cam_inf(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_APP_SKY_CAM_INF;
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
          return "MAVLINK_MSG_ID_APP_SKY_CAM_INF - sysid:"+sysid+" compid:"+compid+" item_picture:"+item_picture+" ack:"+ack+" result:"+result+"";
    }
    
    /**
    * Returns a human-readable string of the name of the message 
    *
    */
    public String name(){
          return "MAVLINK_MSG_ID_APP_SKY_CAM_INF";
    }

}
