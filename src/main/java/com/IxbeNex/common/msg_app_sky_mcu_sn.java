/*
 * Holds one fixed-layout message of eight unsigned 32-bit values and two unsigned bytes, and
 * converts it to and from a packet payload. pack writes the fields in declaration order into a
 * 34-byte payload, and unpack reads them back from offset 0 in that same order, so the two methods
 * must keep the same sequence. The constructors either set the fields directly or copy the header
 * ids from a received packet and then decode its payload.
 */
package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;

import com.IxbeNex.Messages.MAVLinkPayload;

public class msg_app_sky_mcu_sn extends MAVLinkMessage{

    /**
     * Written into packet.msgid by pack and into this.msgid by every constructor; serialVersionUID
     * below reuses the same number.
     */
    public static final int MAVLINK_MSG_ID_APP_SKY_MCU_SN = 9;
    /**
     * 34 bytes = eight 4-byte unsigned ints (32) plus two 1-byte fields; pack allocates exactly
     * this size.
     */
    public static final int MAVLINK_MSG_LENGTH = 34;
	private static final long serialVersionUID = 9L;


    /**
     * Unsigned 32-bit values are held in long because a Java int tops out at 2147483647, below the
     * unsigned maximum of 4294967295.
     */
    public long magic;
    
    public long sysid_sales_no;
    
    public long sysid_act_flag;
    
    public long sysid_check;
    
    public long sysid_model;
    
    public long sysid_model_num;
    
    public long sysid_date;
    
    public long sysid_sn;
    
    /**
     * ack and result are unsigned bytes (0 to 255) held in short because Java byte is signed; they
     * sit at payload offsets 32 and 33.
     */
    public short ack;

    public short result;

    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack(){
        // The packet is sized from MAVLINK_MSG_LENGTH and carries this message's isMavlink2 flag.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);

        // Header ids are fixed at 255 and 190 here; the sysid and compid fields of this object are
        // not copied into the packet.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_APP_SKY_MCU_SN;
        

        
        // Write order sets the byte layout: magic at offset 0, then each following int 4 bytes
        // later, so sysid_sn lands at offset 28.
        packet.payload.putUnsignedInt(magic);    
        packet.payload.putUnsignedInt(sysid_sales_no);    
        packet.payload.putUnsignedInt(sysid_act_flag);    
        packet.payload.putUnsignedInt(sysid_check);    
        packet.payload.putUnsignedInt(sysid_model);    
        packet.payload.putUnsignedInt(sysid_model_num);    
        packet.payload.putUnsignedInt(sysid_date);    
        packet.payload.putUnsignedInt(sysid_sn);    
        packet.payload.putUnsignedByte(ack);    
        packet.payload.putUnsignedByte(result);    

        
        return packet;
    }

    /**
     * Decode a app_sky_mcu_sn message into this class fields
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Resetting the read cursor makes decoding start at byte 0 even if the payload was read
        // before, so unpack can be called again on the same payload.
        payload.index = 0;
        
        
        // Reads must follow the exact order pack writes; swapping two lines would shift every
        // later field.
        this.magic = payload.getUnsignedInt();
        
        this.sysid_sales_no = payload.getUnsignedInt();
        
        this.sysid_act_flag = payload.getUnsignedInt();
        
        this.sysid_check = payload.getUnsignedInt();
        
        this.sysid_model = payload.getUnsignedInt();
        
        this.sysid_model_num = payload.getUnsignedInt();
        
        this.sysid_date = payload.getUnsignedInt();
        
        this.sysid_sn = payload.getUnsignedInt();
        
        this.ack = payload.getUnsignedByte();
        
        this.result = payload.getUnsignedByte();
        
        
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_app_sky_mcu_sn(){
        this.msgid = MAVLINK_MSG_ID_APP_SKY_MCU_SN;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_app_sky_mcu_sn(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_APP_SKY_MCU_SN;

        // Header ids and the version flag are copied from the received packet before its payload
        // is decoded.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);        
    }

              
    /**
     * Constructor for a new message, initializes all message fields
     */
    public msg_app_sky_mcu_sn(long magic,long sysid_sales_no,long sysid_act_flag,long sysid_check,long sysid_model,long sysid_model_num,long sysid_date,long sysid_sn,short ack,short result) {
        this.msgid = MAVLINK_MSG_ID_APP_SKY_MCU_SN;
        
        this.magic = magic;
        this.sysid_sales_no = sysid_sales_no;
        this.sysid_act_flag = sysid_act_flag;
        this.sysid_check = sysid_check;
        this.sysid_model = sysid_model;
        this.sysid_model_num = sysid_model_num;
        this.sysid_date = sysid_date;
        this.sysid_sn = sysid_sn;
        this.ack = ack;
        this.result = result;
        
    }
              
    /**
     * Constructor for a new message, initializes all message fields and the sender ids
     */
    public msg_app_sky_mcu_sn(long magic,long sysid_sales_no,long sysid_act_flag,long sysid_check,long sysid_model,long sysid_model_num,long sysid_date,long sysid_sn,short ack,short result, int sysid, int compid, boolean isMavlink2) {
        // Unlike the previous constructor, this one also sets the sender ids and the version flag;
        // pack still writes its own fixed ids into the packet.
        this.msgid = MAVLINK_MSG_ID_APP_SKY_MCU_SN;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        
        this.magic = magic;
        this.sysid_sales_no = sysid_sales_no;
        this.sysid_act_flag = sysid_act_flag;
        this.sysid_check = sysid_check;
        this.sysid_model = sysid_model;
        this.sysid_model_num = sysid_model_num;
        this.sysid_date = sysid_date;
        this.sysid_sn = sysid_sn;
        this.ack = ack;
        this.result = result;
        
    }

    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString(){
        return "MAVLINK_MSG_ID_APP_SKY_MCU_SN - sysid:"+sysid+", compid="+compid+", magic="+magic+", sysid_sales_no="+sysid_sales_no+", sysid_act_flag="+sysid_act_flag+", sysid_check="+sysid_check+", sysid_model="+sysid_model+", sysid_model_num="+sysid_model_num+", sysid_date="+sysid_date+", sysid_sn="+sysid_sn+", ack="+ack+", result="+result;
    }

    @Override
    public String name(){
        // Returns the same label that toString uses as its prefix.
        return "MAVLINK_MSG_ID_APP_SKY_MCU_SN";
    }
}
