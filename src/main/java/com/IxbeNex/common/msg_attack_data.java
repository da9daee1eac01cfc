/*
 * Carries nineteen float values as one flat message and converts them to and from a packet
 * payload. pack writes every field as a 4-byte float in declaration order, and unpack reads them
 * back from offset 0 in the same order; both must stay in step with the field list and with the
 * constructors' parameter order. No part depends on the version flag, so both versions write the
 * same 76 bytes of fields.
 */
package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;

import com.IxbeNex.Messages.MAVLinkPayload;

public class msg_attack_data extends MAVLinkMessage{

    /**
     * The id is shared with serialVersionUID and written to packet.msgid by pack.
     */
    public static final int MAVLINK_MSG_ID_ATTACK_DATA = 56;
    /**
     * 76 bytes = 19 floats x 4 bytes; adding or removing a field must change this value.
     */
    public static final int MAVLINK_MSG_LENGTH = 76;
	private static final long serialVersionUID = 56L;


    /**
     * First field at offset 0; each following field sits 4 bytes further on, so yaw starts at 16
     * and telemeter at 72.
     */
    public float x_coordinate;
    
    public float y_coordinate;
    
    public float roll;
    
    public float pitch;
    
    public float yaw;
    
    public float screenshot_w;
    
    public float screenshot_h;
    
    public float h_offset_angle;
    
    public float v_offset_angle;
    
    public float t_w;
    
    public float t_h;
    
    /**
     * type is encoded as a float like every other field, not as an integer.
     */
    public float type;
    
    public float reliablity;
    
    public float focal;
    
    public float a_w;
    
    public float a_h;
    
    public float h_fov;
    
    public float v_fov;
    
    public float telemeter;

    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack(){
        // The version flag is passed along with the length; pack writes the same fields either
        // way.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);

        // Header ids are fixed at 255 and 190; this object's own sysid and compid are not copied
        // into the packet.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_ATTACK_DATA;
        

        
        // Write order defines the layout; keep it identical to the read order in unpack.
        packet.payload.putFloat(x_coordinate);    
        packet.payload.putFloat(y_coordinate);    
        packet.payload.putFloat(roll);    
        packet.payload.putFloat(pitch);    
        packet.payload.putFloat(yaw);    
        packet.payload.putFloat(screenshot_w);    
        packet.payload.putFloat(screenshot_h);    
        packet.payload.putFloat(h_offset_angle);    
        packet.payload.putFloat(v_offset_angle);    
        packet.payload.putFloat(t_w);    
        packet.payload.putFloat(t_h);    
        packet.payload.putFloat(type);    
        packet.payload.putFloat(reliablity);    
        packet.payload.putFloat(focal);    
        packet.payload.putFloat(a_w);    
        packet.payload.putFloat(a_h);    
        packet.payload.putFloat(h_fov);    
        packet.payload.putFloat(v_fov);    
        packet.payload.putFloat(telemeter);    

        
        return packet;
    }

    /**
     * Decode a attack_data message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Resetting the read cursor makes decoding start at byte 0 even if the payload was read
        // before.
        payload.index = 0;
        
        
        this.x_coordinate = payload.getFloat();
        
        this.y_coordinate = payload.getFloat();
        
        this.roll = payload.getFloat();
        
        this.pitch = payload.getFloat();
        
        this.yaw = payload.getFloat();
        
        this.screenshot_w = payload.getFloat();
        
        this.screenshot_h = payload.getFloat();
        
        this.h_offset_angle = payload.getFloat();
        
        this.v_offset_angle = payload.getFloat();
        
        this.t_w = payload.getFloat();
        
        this.t_h = payload.getFloat();
        
        this.type = payload.getFloat();
        
        this.reliablity = payload.getFloat();
        
        this.focal = payload.getFloat();
        
        this.a_w = payload.getFloat();
        
        this.a_h = payload.getFloat();
        
        this.h_fov = payload.getFloat();
        
        this.v_fov = payload.getFloat();
        
        // telemeter is the last of the 19 reads and consumes bytes 72 to 75.
        this.telemeter = payload.getFloat();
        
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_attack_data(){
        this.msgid = MAVLINK_MSG_ID_ATTACK_DATA;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_attack_data(MAVLinkPacket mavLinkPacket){
        // msgid is set before the header fields are copied and the payload is decoded.
        this.msgid = MAVLINK_MSG_ID_ATTACK_DATA;

        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);        
    }

              
    /**
     * Constructor for a new message, initializes all message fields
     */
    public msg_attack_data(float x_coordinate,float y_coordinate,float roll,float pitch,float yaw,float screenshot_w,float screenshot_h,float h_offset_angle,float v_offset_angle,float t_w,float t_h,float type,float reliablity,float focal,float a_w,float a_h,float h_fov,float v_fov,float telemeter) {
        // Parameters are assigned one to one; because all 19 share the float type, two arguments
        // passed in swapped order still compile without error.
        this.msgid = MAVLINK_MSG_ID_ATTACK_DATA;
        
        this.x_coordinate = x_coordinate;
        this.y_coordinate = y_coordinate;
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.screenshot_w = screenshot_w;
        this.screenshot_h = screenshot_h;
        this.h_offset_angle = h_offset_angle;
        this.v_offset_angle = v_offset_angle;
        this.t_w = t_w;
        this.t_h = t_h;
        this.type = type;
        this.reliablity = reliablity;
        this.focal = focal;
        this.a_w = a_w;
        this.a_h = a_h;
        this.h_fov = h_fov;
        this.v_fov = v_fov;
        this.telemeter = telemeter;
        
    }
              
    /**
     * Constructor for a new message, initializes all message fields and the sender ids
     */
    public msg_attack_data(float x_coordinate,float y_coordinate,float roll,float pitch,float yaw,float screenshot_w,float screenshot_h,float h_offset_angle,float v_offset_angle,float t_w,float t_h,float type,float reliablity,float focal,float a_w,float a_h,float h_fov,float v_fov,float telemeter, int sysid, int compid, boolean isMavlink2) {
        // Same as the previous constructor plus the sender ids and the version flag; pack still
        // uses its fixed header ids.
        this.msgid = MAVLINK_MSG_ID_ATTACK_DATA;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        
        this.x_coordinate = x_coordinate;
        this.y_coordinate = y_coordinate;
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.screenshot_w = screenshot_w;
        this.screenshot_h = screenshot_h;
        this.h_offset_angle = h_offset_angle;
        this.v_offset_angle = v_offset_angle;
        this.t_w = t_w;
        this.t_h = t_h;
        this.type = type;
        this.reliablity = reliablity;
        this.focal = focal;
        this.a_w = a_w;
        this.a_h = a_h;
        this.h_fov = h_fov;
        this.v_fov = v_fov;
        this.telemeter = telemeter;
        
    }

    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString(){
        // Lists sysid and compid, then every field in declaration order.
        return "MAVLINK_MSG_ID_ATTACK_DATA - sysid:"+sysid+" compid:"+compid+" x_coordinate:"+x_coordinate+" y_coordinate:"+y_coordinate+" roll:"+roll+" pitch:"+pitch+" yaw:"+yaw+" screenshot_w:"+screenshot_w+" screenshot_h:"+screenshot_h+" h_offset_angle:"+h_offset_angle+" v_offset_angle:"+v_offset_angle+" t_w:"+t_w+" t_h:"+t_h+" type:"+type+" reliablity:"+reliablity+" focal:"+focal+" a_w:"+a_w+" a_h:"+a_h+" h_fov:"+h_fov+" v_fov:"+v_fov+" telemeter:"+telemeter+"";
    }

    @Override
    public String name(){
        return "MAVLINK_MSG_ID_ATTACK_DATA";
    }
}
