/*
 * Holds a board identification message and converts it to and from a 102-byte payload. The message
 * has two unsigned 32-bit numbers, a 12-entry chip id, a 60-byte version text, a 20-byte MCU name
 * text, an ack and a result. The two text fields are fixed-size byte arrays: the setters fill them
 * from a String and zero-pad them, and the getters read them back up to the first zero byte. pack
 * and unpack walk the fields in one shared order, and the total length only holds while the arrays
 * keep their initial sizes.
 */
package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/** 
     *消息——内置MCU信息
     */
public class msg_app_identify_auth_key extends MAVLinkMessage{

    public static final int MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY = 8;
    /**
     * 102 = 4 + 4 + 12 + 60 + 20 + 1 + 1, which holds only while chip_id, version and mcu_name
     * stay 12, 60 and 20 long, because pack writes array.length entries.
     */
    public static final int MAVLINK_MSG_LENGTH = 102;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY;


      
    public long apj_board_id;
    public long crystal_osc;
    /**
     * Each chip id entry is an unsigned byte from 0 to 255, kept in a short and written as one
     * payload byte.
     */
    public short chip_id[] = new short[12];
    public byte version[] = new byte[60];
    public byte mcu_name[] = new byte[20];
    public short ack;
    public short result;
    
   /**
    * Reads at most 20 bytes and stops at the first zero, casting each byte to a char; for example,
    * bytes 'F','4',0 give "F4", and 20 nonzero bytes give a 20-character string. The array must
    * have at least 20 entries.
    */
   public String getMcu_Name() {
    StringBuffer buf = new StringBuffer();
    for(int i = 0; i < 20; i++) {
             if(mcu_name[i] == 0)
                         break;
             buf.append((char)mcu_name[i]);
    				}
    return buf.toString();
      }
   /**
    * Same scan over 60 bytes: the text ends at the first zero, or after all 60 bytes if none is
    * zero.
    */
   public String getVersion() {
       StringBuffer buf = new StringBuffer();
       for(int i = 0; i < 60; i++) {
                if(version[i] == 0)
                            break;
                buf.append((char)version[i]);
       				}
       return buf.toString();
         }

      /**
       * Copies at most 60 characters and keeps only the low 8 bits of each char; for example,
       * "V1.2" sets bytes 0-3. A 70-character string is cut to 60 bytes with no zero terminator
       * left.
       */
      public void setVersion(String val) {
          int b_len = Math.min(val.length(), 60);
          for(int i = 0; i < b_len; i++) {
                   version[i] = (byte) val.charAt(i);
                   }
           // Zero-fills the tail so a shorter new string fully replaces an older, longer one and
           // getVersion stops at the right place.
           for(int i = b_len; i < 60; i++) version[i] = 0;
      }
      /**
       * Same as setVersion with a 20-byte limit: longer names are truncated and shorter ones are
       * zero-padded to 20.
       */
      public void setMcu_Name(String val) {
      int b_len = Math.min(val.length(), 20);
      for(int i = 0; i < b_len; i++) {
               mcu_name[i] = (byte) val.charAt(i);
               }
       for(int i = b_len; i < 20; i++) mcu_name[i] = 0;
        }

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return
     */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY;
              
        // Layout: apj_board_id at bytes 0-3, crystal_osc at 4-7, chip_id at 8-19, version at
        // 20-79, mcu_name at 80-99, ack at 100 and result at 101.
        packet.payload.putUnsignedInt(apj_board_id);
        packet.payload.putUnsignedInt(crystal_osc);
        
        
        // Loop bounds come from the current arrays, so an array replaced with one of a different
        // size changes the payload size away from 102.
        for (int i = 0; i < chip_id.length; i++) {
        packet.payload.putUnsignedByte(chip_id[i]);
        }
        
        
        for (int i = 0; i < version.length; i++) {
        packet.payload.putByte(version[i]);
        }
        
        
        for (int i = 0; i < mcu_name.length; i++) {
        packet.payload.putByte(mcu_name[i]);
        }
        
        packet.payload.putUnsignedByte(ack);
        packet.payload.putUnsignedByte(result);
        
        return packet;
    }

    /**
     * Decode a app_identify_auth_key message into this class fields
     *
     * @param payload The message to decode
     */
    public void unpack(MAVLinkPayload payload) {
        // Rewinds to offset 0 so decoding starts at apj_board_id, and every read below must follow
        // pack's write order.
        payload.resetIndex();
              
        this.apj_board_id = payload.getUnsignedInt();
        this.crystal_osc = payload.getUnsignedInt();
        
        
        // Fills the existing arrays in place, using their own lengths to decide how many bytes to
        // consume.
        for (int i = 0; i < this.chip_id.length; i++) {
				this.chip_id[i] = payload.getUnsignedByte();
			}

        
        for (int i = 0; i < this.version.length; i++) {
        this.version[i] = payload.getByte();
        }
        
        
        for (int i = 0; i < this.mcu_name.length; i++) {
        this.mcu_name[i] = payload.getByte();
        }
        
        this.ack = payload.getUnsignedByte();
        this.result = payload.getUnsignedByte();
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_app_identify_auth_key(){
        msgid = MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY;
    }
    public msg_app_identify_auth_key(long apj_board_id, long crystal_osc, short[] chip_id, byte[] version, byte[] mcu_name, short ack, short result){
        msgid = MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY;
        this.apj_board_id = apj_board_id;
        this.crystal_osc = crystal_osc;
        // Arrays are stored by reference, not copied, so later changes to the caller's arrays show
        // up in this message.
        this.chip_id = chip_id;
        this.version = version;
        this.mcu_name = mcu_name;
        this.ack = ack;
        this.result = result;
        
    }
/**
     * Constructor for a new message, initializes everything
     *
     */
    public msg_app_identify_auth_key(long apj_board_id, long crystal_osc, short[] chip_id, byte[] version, byte[] mcu_name, short ack, short result, int sysid, int compid, boolean isMavlink2){
        msgid = MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY;
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.apj_board_id = apj_board_id;
        this.crystal_osc = crystal_osc;
        this.chip_id = chip_id;
        this.version = version;
        this.mcu_name = mcu_name;
        this.ack = ack;
        this.result = result;
        
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_app_identify_auth_key(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        // The arrays decoded into are the ones created by the field initializers, so they have the
        // sizes 12, 60 and 20 that pack expects.
        unpack(mavLinkPacket.payload);        
    }
    
    
    /**
    * Returns a string with the MSG name and data
    */
    public String toString(){
          return "MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY - sysid:"+sysid+" compid:"+compid+" apj_board_id:"+apj_board_id+" crystal_osc :"+crystal_osc+" chip_id:"+chip_id+" version:"+version+" mcu_name:"+mcu_name+" ack:"+ack+" result:"+result+"";
    }
    
    /**
    * Returns a human-readable string of the name of the message 
    *
    */
    public String name(){
          return "MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY";
    }

}
