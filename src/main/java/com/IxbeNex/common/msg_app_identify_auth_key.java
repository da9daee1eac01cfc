package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * Payload of 102 bytes: 4 + 4 for the two unsigned ints, 12 chip id bytes, 60 version bytes, 20
 * name bytes, then ack and result (8 + 12 + 60 + 20 + 2 = 102).
 */
public class msg_app_identify_auth_key extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY = 8;
    public static final int MAVLINK_MSG_LENGTH = 102;
    private static final long serialVersionUID = MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY;


    public long apj_board_id;

    public long crystal_osc;

    /**
     * Stored as shorts so each unsigned byte keeps its 0 to 255 value after decoding.
     */
    public short[] chip_id = new short[12];

    public byte[] version = new byte[60];

    public byte[] mcu_name = new byte[20];

    public short ack;

    public short result;

    /**
    * Generates the payload for a mavlink message for a message of this type
    */
    public MAVLinkPacket pack(){
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY;

        packet.payload.putUnsignedInt(apj_board_id);

        packet.payload.putUnsignedInt(crystal_osc);

        
        // Writes one byte per element, so the array length decides how many bytes go out; a
        // replacement array from the constructors must keep the sizes 12, 60 and 20 for the
        // 102-byte layout to hold.
        for (int i = 0; i < chip_id.length; i++)
        {
            packet.payload.putUnsignedByte(chip_id[i]);
        }
        

        
        for (int i = 0; i < version.length; i++)
        {
            // Raw bytes go straight into the underlying buffer, with no unsigned conversion.
            packet.payload.payload.put((byte)version[i]);
        }
        
        for (int i = 0; i < mcu_name.length; i++)
        {
            packet.payload.payload.put((byte)mcu_name[i]);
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
    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.index = 0;

        this.apj_board_id = payload.getUnsignedInt();

        this.crystal_osc = payload.getUnsignedInt();

        // Reads as many bytes as the current arrays hold, so array lengths also fix how much
        // unpack consumes.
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
        this.msgid = MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY;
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
        unpack(mavLinkPacket.payload);
    }

    /**
    * Constructor for a new message, initializes every field
    *
    */
    public msg_app_identify_auth_key(long apj_board_id, long crystal_osc, short chip_id[], byte version[],  byte mcu_name[], short ack, short result){
        this.msgid = MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY;

        this.apj_board_id = apj_board_id;
        this.crystal_osc = crystal_osc;
        // Stores the caller's array reference, so later changes to that array show up in this
        // message.
        this.chip_id = chip_id;
        this.version = version;
        this.mcu_name = mcu_name;
        this.ack = ack;
        this.result = result;
    }

    /**
    * Constructor for a new message, initializes every field
    *
    */
    public msg_app_identify_auth_key(long apj_board_id, long crystal_osc, short chip_id[], byte version[],  byte mcu_name[], short ack, short result, int sysid, int compid, boolean isMavlink2){
        this.msgid = MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY;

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
    * Returns a string with the MSG name and data
    */
    public String toString(){
        // Arrays are concatenated directly, so this prints array identities rather than their
        // contents.
        return "MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY - sysid:"+sysid+" compid:"+compid+" apj_board_id:"+apj_board_id+" crystal_osc :"+crystal_osc+" chip_id:"+chip_id+" version:"+version+" mcu_name:"+mcu_name+" ack:"+ack+" result:"+result+"";
    }

    /**
    * Copies the string into the 20-byte name array, padding the rest with zeros
    */
    
    public void setMcu_Name(String str) {
        int i;
        // Strings longer than 20 characters are cut at 20; each char is narrowed to its low byte.
        for(i=0; i < Math.min(str.length(),20); i++){
            mcu_name[i] = (byte)str.charAt(i);
        }
        // Fills the remaining slots with zeros so no bytes from an earlier name remain; an empty
        // string gives 20 zero bytes.
        for(;i < 20; i++){
            mcu_name[i] = 0;
        }
    }
    
    /**
    * Returns the name array as a string, up to the first zero byte
    */
    
    public String getMcu_Name() {
        StringBuffer buf = new StringBuffer();
        // Stops at the first zero byte or after 20 bytes when none is present.
        for (int i = 0; i < 20 && mcu_name[i] != 0; i++) {
            buf.append((char) mcu_name[i]);
        }
        return buf.toString();
    }
    
    /**
    * Copies the string into the 60-byte version array, padding the rest with zeros
    */
    
    public void setVersion(String str) {
        int i;
        // Copies at most 60 characters, keeping only the low byte of each.
        for(i=0; i < Math.min(str.length(),60); i++){
            version[i] = (byte)str.charAt(i);
        }
        // Zero padding ends the text for getVersion and clears leftovers from longer earlier
        // values.
        for(;i < 60; i++){
            version[i] = 0;
        }
    }
    
    /**
    * Returns the version array as a string, up to the first zero byte
    */
    
    public String getVersion() {
        StringBuffer buf = new StringBuffer();
        // A version of exactly 60 non-zero bytes is returned whole, as no terminator is needed.
        for (int i = 0; i < 60 && version[i] != 0; i++) {
            buf.append((char) version[i]);
        }
        return buf.toString();
    }
    
    /**
    * Returns the name of the message
    */
    public String name(){
        return "MAVLINK_MSG_ID_APP_IDENTIFY_AUTH_KEY";
    }
}
