/*
 * Carries a battery record as MAVLink message 95 with a fixed 148-byte payload. The record holds
 * seven pack-level floats, 28 per-cell voltage floats, a status word and six small codes. pack
 * writes the public fields into a new packet in one fixed order, and unpack reads them back in
 * that same order after rewinding the payload, so the two methods must change together whenever a
 * field is added, removed or moved. The packet constructor copies the header values from a
 * received packet and then decodes it, while the two long constructors set every field directly.
 * toString and name give a readable form for logging.
 */
package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

// MESSAGE BAT_CAN_DATA PACKING
public class msg_bat_can_data extends MAVLinkMessage 
{
    /**
     * The serialization version is set to the message ID, 95.
     */
    private static final long serialVersionUID = 95L;
    public static final int MAVLINK_MSG_ID_BAT_CAN_DATA = 95;
    /**
     * 148 is 35 floats of 4 bytes (140), plus status as 2 bytes (142), plus six one-byte codes
     * (148); pack allocates exactly this much, so any layout change must update this count.
     */
    public static final int MAVLINK_MSG_LENGTH = 148;
    
    /**
     * The seven pack-level floats lead the payload in declaration order, at offsets 0 to 24,
     * followed by v1 to v28.
     */
    public float volt; 						///< 电压
    public float current; 					///< 电流
    public float tempterature; 				///< 温度
    public float design_capacity; 			///< 额定容量
    public float actual_capacity; 			///< 实际容量
    public float remain_capacity; 			///< 剩余容量
    public float cycle_number; 				///< 循环次数
    /**
     * All 28 cell voltages are always packed and unpacked, 112 bytes in all; numbers and index
     * travel alongside but neither method uses them to skip any cell.
     */
    public float v1; 						///< 第一节电压
    public float v2; 						///< 第二节电压
    public float v3; 						///< 第三节电压
    public float v4; 						///< 第四节电压
    public float v5; 						///< 第五节电压
    public float v6; 						///< 第六节电压
    public float v7; 						///< 第七节电压
    public float v8; 						///< 第八节电压
    public float v9; 						///< 第九节电压
    public float v10; 						///< 第十节电压
    public float v11; 						///< 第十一节电压
    public float v12; 						///< 第十二节电压
    public float v13; 						///< 第十三节电压
    public float v14; 						///< 第十四节电压
    public float v15; 						///< 第十五节电压
    public float v16; 						///< 第十六节电压
    public float v17; 						///< 第十七节电压
    public float v18; 						///< 第十八节电压
    public float v19; 						///< 第十九节电压
    public float v20; 						///< 第二十节电压
    public float v21; 						///< 第二十一节电压
    public float v22; 						///< 第二十二节电压
    public float v23; 						///< 第二十三节电压
    public float v24; 						///< 第二十四节电压
    public float v25; 						///< 第二十五节电压
    public float v26; 						///< 第二十六节电压
    public float v27; 						///< 第二十七节电压
    public float v28; 						///< 第二十八节电压
    /**
     * numbers and index are Java shorts but each is written with putUnsignedByte, one byte on the
     * wire, so only 0 to 255 fits and decoded values come back in that range.
     */
    public short numbers; 					///< 有效的串数
    public short index; 					///< 有效电压开始的索引
    /**
     * status is held as an int but written as an unsigned short directly after v28, so only 0 to
     * 65535 round-trips.
     */
    public int status; 					    ///< 状态
    /**
     * The wire order of the byte fields differs from this declaration order: numbers, type, index,
     * manufacturer_id, mode_id, healthy.
     */
    public short type; 						///< 类型
    public short manufacturer_id;			///< 厂家
    public short mode_id; 					///< 模式
    public short healthy; 					///< 健康度
    
    
    /**
	 * Generates the payload for a mavlink message for a message of this type
	 */
    @Override
    public MAVLinkPacket pack(){
        // The packet is sized to the full 148 bytes, and its framing version follows the inherited
        // isMavlink2 flag.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // The outgoing packet always gets sysid 255 and compid 190, so values set by a constructor
        // or copied from a received packet do not carry into it.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_BAT_CAN_DATA;
        
        // Each put advances the write position, so the order of these calls is the wire layout
        // that unpack must mirror.
        packet.payload.putFloat(volt);
        packet.payload.putFloat(current);
        packet.payload.putFloat(tempterature);
        packet.payload.putFloat(design_capacity);
        packet.payload.putFloat(actual_capacity);
        packet.payload.putFloat(remain_capacity);
        packet.payload.putFloat(cycle_number);
        packet.payload.putFloat(v1);
        packet.payload.putFloat(v2);
        packet.payload.putFloat(v3);
        packet.payload.putFloat(v4);
        packet.payload.putFloat(v5);
        packet.payload.putFloat(v6);
        packet.payload.putFloat(v7);  
        
        packet.payload.putFloat(v8);
        packet.payload.putFloat(v9);
        packet.payload.putFloat(v10);
        packet.payload.putFloat(v11);
        packet.payload.putFloat(v12);
        packet.payload.putFloat(v13);
        packet.payload.putFloat(v14);
        packet.payload.putFloat(v15);  
        
        
        packet.payload.putFloat(v16);
        packet.payload.putFloat(v17);
        packet.payload.putFloat(v18);
        packet.payload.putFloat(v19);
        packet.payload.putFloat(v20);
        packet.payload.putFloat(v21);
        packet.payload.putFloat(v22);
        packet.payload.putFloat(v23);  
        
        packet.payload.putFloat(v24);
        packet.payload.putFloat(v25);
        packet.payload.putFloat(v26);
        packet.payload.putFloat(v27);
        packet.payload.putFloat(v28);
        
        // status starts at byte offset 140, right after the 35 floats.
        packet.payload.putUnsignedShort(status); 
        
        // The six one-byte fields fill offsets 142 to 147, with type written before index, unlike
        // the declaration order.
        packet.payload.putUnsignedByte(numbers); 
        packet.payload.putUnsignedByte(type);
        packet.payload.putUnsignedByte(index);  
        packet.payload.putUnsignedByte(manufacturer_id);  
        packet.payload.putUnsignedByte(mode_id);  
        packet.payload.putUnsignedByte(healthy);  
        return packet;
    }

    /**
	 * Decode a bat message into this class fields
	 *
	 * @param payload The message to decode
	 */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Rewinds the read position so decoding starts at byte 0 even if this payload was read
        // before; without it every get would continue from a stale offset.
        payload.resetIndex();
        
        // The reads mirror pack one for one; reading one float at the wrong point would shift
        // every field after it by four bytes.
        volt = payload.getFloat();
        current = payload.getFloat();
        tempterature = payload.getFloat();
        design_capacity = payload.getFloat();
        actual_capacity = payload.getFloat();
        remain_capacity = payload.getFloat();
        cycle_number = payload.getFloat();
        v1 = payload.getFloat();
        v2 = payload.getFloat();
        v3 = payload.getFloat();
        v4 = payload.getFloat();
        v5 = payload.getFloat();
        v6 = payload.getFloat();
        v7 = payload.getFloat();
        
        v8 = payload.getFloat();
        v9 = payload.getFloat();
        v10 = payload.getFloat();
        v11 = payload.getFloat();
        v12 = payload.getFloat();
        v13 = payload.getFloat();
        v14 = payload.getFloat();
        v15 = payload.getFloat();
        
        v16 = payload.getFloat();
        v17 = payload.getFloat();
        v18 = payload.getFloat();
        v19 = payload.getFloat();
        v20 = payload.getFloat();
        v21 = payload.getFloat();
        v22 = payload.getFloat();
        v23 = payload.getFloat();
        
        v24 = payload.getFloat();
        v25 = payload.getFloat();
        v26 = payload.getFloat();
        v27 = payload.getFloat();
        v28 = payload.getFloat();
        
        // Read from offset 140 as two bytes, matching putUnsignedShort in pack.
        status=payload.getUnsignedShort();
        
        // Same order as pack: numbers, type, index, manufacturer_id, mode_id, healthy.
        numbers =payload.getUnsignedByte();
        type =payload.getUnsignedByte();
        index =payload.getUnsignedByte();
        manufacturer_id =payload.getUnsignedByte();
        mode_id =payload.getUnsignedByte();
        healthy =payload.getUnsignedByte();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     */
    public msg_bat_can_data(){
        // Every payload field keeps Java's default of zero until it is set, so packing a freshly
        // built instance sends an all-zero body.
        msgid = MAVLINK_MSG_ID_BAT_CAN_DATA;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     *
     */
    public msg_bat_can_data(MAVLinkPacket mavLinkPacket){
        // The header values are copied first, and unpack then fills the payload fields only,
        // leaving these values in place.
        this.msgid = MAVLINK_MSG_ID_BAT_CAN_DATA;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /**
     * Constructor for a new message, initializes every field
     */
    public msg_bat_can_data(float volt,float current,float tempterature,float design_capacity,float actual_capacity,
    		                float remain_capacity,float cycle_number,
    		                float v1,float v2,float v3,float v4,float v5,float v6,float v7,
    		                float v8,float v9,float v10,float v11,float v12,float v13,float v14,float v15,
    		                float v16,float v17,float v18,float v19,float v20,float v21,float v22,float v23,
    		                float v24,float v25,float v26,float v27,float v28,
    		                int status,short numbers,short type,short index, short manufacturer_id,short mode_id,short healthy){
        // Parameters after v28 follow wire order (status, numbers, type, index, ...) rather than
        // field declaration order; sysid, compid and isMavlink2 stay at their inherited values
        // here.
        msgid = MAVLINK_MSG_ID_BAT_CAN_DATA;

        this.volt = volt;
        this.current = current;
        this.tempterature = tempterature;
        this.design_capacity = design_capacity;
        this.actual_capacity = actual_capacity;
        this.remain_capacity = remain_capacity;
        this.cycle_number =cycle_number; 
        
        this.v1 = v1;
        this.v2 = v2; 
        this.v3 = v3;
        this.v4 = v4;
        this.v5 = v5; 
        this.v6 = v6; 
        this.v7 = v7;     
        this.v8 = v8;
        this.v9 = v9;
        this.v10 = v10;
        this.v11 = v11;
        this.v12 = v12; 
        this.v13 = v13; 
        this.v14 = v14;
        this.v15 = v15;    
        this.v16 = v16;
        this.v17 = v17;
        this.v18 = v18;
        this.v19 = v19;
        this.v20 = v20;
        this.v21 = v21;  
        this.v22 = v22; 
        this.v23 = v23;
        this.v24 = v24;
        this.v25 = v25;
        this.v26 = v26;
        this.v27 = v27;
        this.v28 = v28; 
        this.status=status;
        this.numbers =numbers;
        this.type =type;
        this.index =index;
        this.manufacturer_id =manufacturer_id;
        this.mode_id =mode_id;
        this.healthy =healthy;
    }

    /**
     * Constructor for a new message, initializes everything
     */
    public msg_bat_can_data(float volt,float current,float tempterature,float design_capacity,float actual_capacity,
	                        float remain_capacity,float cycle_number,
	                        float v1,float v2,float v3,float v4,float v5,float v6,float v7,
	                        float v8,float v9,float v10,float v11,float v12,float v13,float v14,float v15,
	                        float v16,float v17,float v18,float v19,float v20,float v21,float v22,float v23,
	                        float v24,float v25,float v26,float v27,float v28,
	                        int status,short numbers,short type,short index, short manufacturer_id,short mode_id,short healthy,
                            int sysid, int compid, boolean isMavlink2){
        // Also sets sysid, compid and the framing flag, though pack still stamps 255 and 190 into
        // the packet header and only isMavlink2 affects the packet it builds.
        msgid = MAVLINK_MSG_ID_BAT_CAN_DATA;

        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.volt = volt;
        this.current = current;
        this.tempterature = tempterature;
        this.design_capacity = design_capacity;
        this.actual_capacity = actual_capacity;
        this.remain_capacity = remain_capacity;
        this.cycle_number =cycle_number; 
        
        this.v1 = v1;
        this.v2 = v2; 
        this.v3 = v3;
        this.v4 = v4;
        this.v5 = v5; 
        this.v6 = v6; 
        this.v7 = v7;     
        this.v8 = v8;
        this.v9 = v9;
        this.v10 = v10;
        this.v11 = v11;
        this.v12 = v12; 
        this.v13 = v13; 
        this.v14 = v14;
        this.v15 = v15;    
        this.v16 = v16;
        this.v17 = v17;
        this.v18 = v18;
        this.v19 = v19;
        this.v20 = v20;
        this.v21 = v21;  
        this.v22 = v22; 
        this.v23 = v23;
        this.v24 = v24;
        this.v25 = v25;
        this.v26 = v26;
        this.v27 = v27;
        this.v28 = v28; 
        
        this.status=status;
        this.numbers =numbers;
        this.type =type;
        this.index =index;
        this.manufacturer_id =manufacturer_id;
        this.mode_id =mode_id;
        this.healthy =healthy;
    }

    /**
	 * Returns a string with the MSG name and data
	 */
    @Override
    public String toString() {
    	// Lists sysid and compid and then every payload field in wire order; isMavlink2 is not
    	// included.
    	StringBuilder sb = new StringBuilder();
    	sb.append( "MAVLINK_MSG_ID_BAT_CAN_DATA" );
    	sb.append( " - sysid:" ).append(sysid);
        sb.append( " compid:" ).append(compid);
        
        sb.append( " volt:" ).append(volt);	
        sb.append( " current:" ).append(current);	
        sb.append( " tempterature:" ).append(tempterature);	
        sb.append( " design_capacity:" ).append(design_capacity);
        sb.append( " actual_capacity:" ).append(actual_capacity);	
        sb.append( " remain_capacity:" ).append(remain_capacity);	
      
        sb.append( " cycle_number:" ).append(cycle_number);	
        sb.append( " v1:" ).append(v1);	
        sb.append( " v2:" ).append(v2);	
        sb.append( " v3:" ).append(v3);	
        sb.append( " v4:" ).append(v4);	
        sb.append( " v5:" ).append(v5);	
        sb.append( " v6:" ).append(v6);	
        sb.append( " v7:" ).append(v7);	
        
        sb.append( " v8:" ).append(v8);	
        sb.append( " v9:" ).append(v9);	
        sb.append( " v10:" ).append(v10);	
        sb.append( " v11:" ).append(v11);	
        sb.append( " v12:" ).append(v12);	
        sb.append( " v13:" ).append(v13);	
        sb.append( " v14:" ).append(v14);	
        sb.append( " v15:" ).append(v15);	
        
        sb.append( " v16:" ).append(v16);	
        sb.append( " v17:" ).append(v17);	
        sb.append( " v18:" ).append(v18);	
        sb.append( " v19:" ).append(v19);	
        sb.append( " v20:" ).append(v20);	
        sb.append( " v21:" ).append(v21);	
        sb.append( " v22:" ).append(v22);	
        sb.append( " v23:" ).append(v23);	
        
        sb.append( " v24:" ).append(v24);	
        sb.append( " v25:" ).append(v25);	
        sb.append( " v26:" ).append(v26);	
        sb.append( " v27:" ).append(v27);	
        sb.append( " v28:" ).append(v28);	
        sb.append( " status:" ).append(status);	  
        
        sb.append( " numbers:" ).append(numbers);	
        sb.append( " type:" ).append(type);	
        sb.append( " index:" ).append(index);	
        sb.append( " manufacturer_id:" ).append(manufacturer_id);	
        sb.append( " mode_id:" ).append(mode_id);	
        
        sb.append( " healthy:" ).append(healthy);	
        sb.append( "" ); 	
    	return sb.toString();
    }

    /**
     * Returns the same label that toString starts with.
     */
    @Override
    public String name(){
        return "MAVLINK_MSG_ID_BAT_CAN_DATA";
    }
}
