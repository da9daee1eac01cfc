/*
 * Holds a timestamp, a 4-element float array, three position floats and a 21-element covariance
 * array, and converts them to and from a packet payload. pack and unpack walk the fields in the
 * same order, but the covariance block is written and read only when isMavlink2 is true, so a
 * MAVLink 1 payload ends after the z value. The packet constructor sets isMavlink2 from the packet
 * before calling unpack, and that flag decides whether covariance is decoded.
 */
package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;

import com.IxbeNex.Messages.MAVLinkPayload;

public class msg_att_pos_mocap extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_ATT_POS_MOCAP = 138;
    /**
     * 120 bytes = 8 for the timestamp + 16 for q + 12 for x, y, z + 84 for the 21 covariance
     * floats; without covariance the written data stops at 36 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 120;
	private static final long serialVersionUID = 138L;


    /**
     * Timestamp (microseconds)
     */
    public long time_usec;
    
    /**
     * The arrays are pre-sized so unpack can fill them in place; the field-setting constructors
     * replace them with the caller's arrays.
     */
    public float[] q = new float[4];
    
    public float x;
    
    public float y;
    
    public float z;
    
    public float[] covariance = new float[21];

    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);

        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_ATT_POS_MOCAP;
        

        
        packet.payload.putUnsignedLong(time_usec);            
        // Loops over q's actual length, so pack writes 4 floats only if the array still has 4
        // elements.
        for (int i = 0; i < q.length; i++) {
        	
        	packet.payload.putFloat(q[i]);
        }
        
        packet.payload.putFloat(x);    
        packet.payload.putFloat(y);    
        packet.payload.putFloat(z);    
        if (isMavlink2) {
            
            for (int i = 0; i < covariance.length; i++) {
            	
            	packet.payload.putFloat(covariance[i]);
            }
            
        }

        
        return packet;
    }

    /**
     * Decode a att_pos_mocap message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.index = 0;
        
        
        this.time_usec = payload.getUnsignedLong();
        
        
        for (int i = 0; i < this.q.length; i++) {
            this.q[i] = payload.getFloat();
        }
        
        
        this.x = payload.getFloat();
        
        this.y = payload.getFloat();
        
        this.z = payload.getFloat();
        
        
        // Depends on isMavlink2 already being set; the packet constructor assigns it before
        // calling unpack, and that order must be kept.
        if (isMavlink2) {
            
            
            for (int i = 0; i < this.covariance.length; i++) {
                this.covariance[i] = payload.getFloat();
            }
            
            
        }
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_att_pos_mocap(){
        this.msgid = MAVLINK_MSG_ID_ATT_POS_MOCAP;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_att_pos_mocap(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_ATT_POS_MOCAP;

        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);        
    }

              
    /**
     * Motion capture attitude and position
     */
    public msg_att_pos_mocap(long time_usec,float[] q,float x,float y,float z,float[] covariance) {
        this.msgid = MAVLINK_MSG_ID_ATT_POS_MOCAP;
        
        this.time_usec = time_usec;
        // Stores the caller's array reference, so later changes to that array show up in this
        // message.
        this.q = q;
        this.x = x;
        this.y = y;
        this.z = z;
        this.covariance = covariance;
        
    }
              
    /**
     * Motion capture attitude and position
     */
    public msg_att_pos_mocap(long time_usec,float[] q,float x,float y,float z,float[] covariance, int sysid, int compid, boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_ATT_POS_MOCAP;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        
        this.time_usec = time_usec;
        this.q = q;
        this.x = x;
        this.y = y;
        this.z = z;
        this.covariance = covariance;
        
    }

    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString(){
        return "MAVLINK_MSG_ID_ATT_POS_MOCAP - sysid:"+sysid+" compid:"+compid+" time_usec:"+time_usec+" q:"+q+" x:"+x+" y:"+y+" z:"+z+" covariance:"+covariance+"";
    }

    @Override
    public String name(){
        return "MAVLINK_MSG_ID_ATT_POS_MOCAP";
    }
}
