/*
 * Holds message 56 as nineteen float fields and converts between those fields and a MAVLinkPacket
 * payload. pack writes the fields into a new packet in declaration order, and unpack reads them
 * back in the same order from the start of a payload, so the two sequences must stay aligned field
 * for field. The constructors either set only the message id, copy header values from a received
 * packet and decode its payload, or take every field value directly. toString and name give text
 * forms of the message.
 */
package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

// MESSAGE ATTACK_DATA PACKING

public class msg_attack_data extends MAVLinkMessage {
	
	/**
	 * Every constructor sets msgid to this value, and pack stamps it into each packet, so a
	 * decoder can tell this message apart from others.
	 */
	public static final int MAVLINK_MSG_ID_ATTACK_DATA = 56;
	/**
	 * Payload size in bytes: nineteen float fields of four bytes each, 19 × 4 = 76. Adding,
	 * removing or retyping a field requires changing this value to match.
	 */
	public static final int MAVLINK_MSG_LENGTH = 76;
	/**
	 * Reuses the message id (56) as the serialization version.
	 */
	private static final long serialVersionUID = MAVLINK_MSG_ID_ATTACK_DATA;


	
	      
	/**
	 * The order of these fields is the wire order. Each field starts at four times its position,
	 * so x_coordinate is at byte 0, y_coordinate at byte 4 and telemeter at byte 72.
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
	 * @return the packed packet
	 */
	public MAVLinkPacket pack(){
		// Sizes the payload to MAVLINK_MSG_LENGTH and passes along the version flag inherited from
		// MAVLinkMessage.
		MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
		// pack always writes 255 and 190 as the header ids. Any sysid or compid held by this
		// object, including values given to a constructor, does not reach the packet.
		packet.sysid = 255;
		packet.compid = 190;
		packet.msgid = MAVLINK_MSG_ID_ATTACK_DATA;
		
			      
		// Each putFloat appends four bytes after the previous one. Reordering these calls without
		// reordering unpack's reads would shift every later field.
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
	 * Decode an attack data message into this class fields
	 *
	 * @param payload The message to decode
	 */
	public void unpack(MAVLinkPayload payload) {
        // Rewinds the read position to byte 0, so decoding starts at the first field even if this
        // payload was read before. Without the rewind, getFloat would continue from wherever an
        // earlier read stopped.
        payload.resetIndex();
		      
		// Reads follow exactly the order pack writes: offset 0 first, then 4, 8, and so on.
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
		
			      
		this.telemeter = payload.getFloat();
		
	}

	/**
	 * Constructor for a new message, just initializes the msgid     */
	public msg_attack_data(){
		// The data fields keep Java's default of 0.0f until they are assigned or unpacked.
		msgid = MAVLINK_MSG_ID_ATTACK_DATA;
	}

	/**
	 * Constructor for a new message, initializes the message with the payload
	 * from a mavlink packet
	 *
	 */
	public msg_attack_data(MAVLinkPacket mavLinkPacket){
		// Header values are copied before decoding so that the message keeps the sender's ids and
		// version rather than the defaults.
		this.msgid = MAVLINK_MSG_ID_ATTACK_DATA;
		this.sysid = mavLinkPacket.sysid;
		this.compid = mavLinkPacket.compid;
		this.isMavlink2 = mavLinkPacket.isMavlink2;
		unpack(mavLinkPacket.payload);		
	}

	
	/**
	 * Constructor for a new message, initializes everything
	 */
	public msg_attack_data(
						 float x_coordinate, 
						 float y_coordinate, 
						 float roll, 
						 float pitch, 
						 float yaw, 
						 float screenshot_w, 
						 float screenshot_h, 
						 float h_offset_angle, 
						 float v_offset_angle, 
						 float t_w, 
						 float t_h, 
						 float type, 
						 float reliablity, 
						 float focal, 
						 float a_w, 
						 float a_h, 
						 float h_fov, 
						 float v_fov, 
						 float telemeter, 
						 int sysid, int compid, boolean isMavlink2){
		// toString reports the sysid and compid stored here, but pack replaces them with its fixed
		// header ids.
		msgid = MAVLINK_MSG_ID_ATTACK_DATA;
		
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
	 * Constructor for a new message, initializes all fields; sysid, compid and the MAVLink version keep their defaults
     */
	public msg_attack_data(	 float x_coordinate, 
				 float y_coordinate, 
				 float roll, 
				 float pitch, 
				 float yaw, 
				 float screenshot_w, 
				 float screenshot_h, 
				 float h_offset_angle, 
				 float v_offset_angle, 
				 float t_w, 
				 float t_h, 
				 float type, 
				 float reliablity, 
				 float focal, 
				 float a_w, 
				 float a_h, 
				 float h_fov, 
				 float v_fov, 
				 float telemeter){
		msgid = MAVLINK_MSG_ID_ATTACK_DATA;
		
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
	public String toString(){
		// Includes sysid and compid but not msgid or isMavlink2. Floats use Java's default
		// conversion, so a value of 1.5f prints as "1.5".
		return "MAVLINK_MSG_ID_ATTACK_DATA - sysid:"+sysid+" compid:"+compid+" x_coordinate:"+x_coordinate+" y_coordinate:"+y_coordinate+" roll:"+roll+" pitch:"+pitch+" yaw:"+yaw+" screenshot_w:"+screenshot_w+" screenshot_h:"+screenshot_h+" h_offset_angle:"+h_offset_angle+" v_offset_angle:"+v_offset_angle+" t_w:"+t_w+" t_h:"+t_h+" type:"+type+" reliablity:"+reliablity+" focal:"+focal+" a_w:"+a_w+" a_h:"+a_h+" h_fov:"+h_fov+" v_fov:"+v_fov+" telemeter:"+telemeter+"";
	}

    /**
     * Returns a human-readable string about the message
     */
    public String name(){
        // Returns the same constant text that toString uses as its prefix.
        return "MAVLINK_MSG_ID_ATTACK_DATA";
    }
}
