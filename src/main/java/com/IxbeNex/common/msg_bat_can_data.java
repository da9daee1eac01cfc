/*
 * Holds one battery data message with ID 95 and converts it between public Java fields and a
 * 156-byte MAVLink payload. pack writes the fields into a new MAVLinkPacket in one fixed sequence,
 * and unpack reads them back from a payload in that same sequence, so the two methods and
 * MAVLINK_MSG_LENGTH must always change together. The packet-based constructor copies header
 * values from the packet and then calls unpack, while the other constructors assign fields
 * directly. The fields are plain mutable state shared by pack, unpack, toString and the
 * constructors, and nothing checks their ranges.
 */
package com.IxbeNex.common;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;

import com.IxbeNex.Messages.MAVLinkPayload;

/**
 * Fills the msgid, sysid, compid and isMavlink2 fields inherited from MAVLinkMessage, and
 * overrides pack, unpack, toString and name for this message layout.
 */
public class msg_bat_can_data extends MAVLinkMessage{

    /**
     * pack writes this ID into each packet, and every constructor sets it as msgid.
     */
    public static final int MAVLINK_MSG_ID_BAT_CAN_DATA = 95;
    /**
     * Payload size in bytes: 35 floats at 4 bytes each give 140, the status int adds 4 for 144,
     * and the six shorts add 12 for 156. This must equal the bytes that pack writes and unpack
     * reads.
     */
    public static final int MAVLINK_MSG_LENGTH = 156;
    /**
     * Set from the message ID, so it is 95, and changing the ID also changes the serialized class
     * version.
     */
    private static final long serialVersionUID = MAVLINK_MSG_ID_BAT_CAN_DATA;


    /**
     * BAT电池电压
     */
    public float volt;

    /**
     * BAT电池电流
     */
    public float current;

    /**
     * BAT电池温度
     */
    public float tempterature;

    /**
     * BAT额定容量
     */
    public float design_capacity;

    /**
     * BAT实际容量
     */
    public float actual_capacity;

    /**
     * BAT剩余容量
     */
    public float remain_capacity;

    /**
     * BAT充放电周期
     */
    public float cycle_number;

    /**
     * BAT电池单体电压1
     */
    public float v1;

    /**
     * BAT电池单体电压2
     */
    public float v2;

    /**
     * BAT电池单体电压3
     */
    public float v3;

    /**
     * BAT电池单体电压4
     */
    public float v4;

    /**
     * BAT电池单体电压5
     */
    public float v5;

    /**
     * BAT电池单体电压6
     */
    public float v6;

    /**
     * BAT电池单体电压7
     */
    public float v7;

    /**
     * BAT电池单体电压8
     */
    public float v8;

    /**
     * BAT电池单体电压9
     */
    public float v9;

    /**
     * BAT电池单体电压10
     */
    public float v10;

    /**
     * BAT电池单体电压11
     */
    public float v11;

    /**
     * BAT电池单体电压12
     */
    public float v12;

    /**
     * BAT电池单体电压13
     */
    public float v13;

    /**
     * BAT电池单体电压14
     */
    public float v14;

    /**
     * BAT电池单体电压15
     */
    public float v15;

    /**
     * BAT电池单体电压16
     */
    public float v16;

    /**
     * BAT电池单体电压17
     */
    public float v17;

    /**
     * BAT电池单体电压18
     */
    public float v18;

    /**
     * BAT电池单体电压19
     */
    public float v19;

    /**
     * BAT电池单体电压20
     */
    public float v20;

    /**
     * BAT电池单体电压21
     */
    public float v21;

    /**
     * BAT电池单体电压22
     */
    public float v22;

    /**
     * BAT电池单体电压23
     */
    public float v23;

    /**
     * BAT电池单体电压24
     */
    public float v24;

    /**
     * BAT电池单体电压25
     */
    public float v25;

    /**
     * BAT电池单体电压26
     */
    public float v26;

    /**
     * BAT电池单体电压27
     */
    public float v27;

    /**
     * BAT电池单体电压28
     */
    public float v28;

    /**
     * BAT状态
     */
    public int status;

    /**
     * BAT单体数
     */
    public short numbers;

    /**
     * Stored as a 16-bit short in the payload tail at byte offset 146, right after numbers.
     */
    public short type;

    /**
     * This message's own short at byte offset 148; it is separate from payload.index, the read
     * position that unpack resets.
     */
    public short index;

    /**
     * BAT产商ID
     */
    public short manufacturer_id;

    /**
     * BAT电池组模式ID
     */
    public short mode_id;

    /**
     * BAT健康状态
     */
    public short healthy;



    /**
     * Decode message with raw data
     */
    @Override
    public void unpack(MAVLinkPayload payload) {
        // Setting the payload's index to zero makes decoding start at byte 0 even if this payload
        // was read before; the get calls below then take successive values from that point.
        payload.index = 0;
        // Offsets follow from the call order: volt is at byte 0, current at 4, and cycle_number at
        // 24.
        this.volt = payload.getFloat();
        this.current = payload.getFloat();
        this.tempterature = payload.getFloat();
        this.design_capacity = payload.getFloat();
        this.actual_capacity = payload.getFloat();
        this.remain_capacity = payload.getFloat();
        this.cycle_number = payload.getFloat();
        // The 28 per-cell values form one contiguous block: vN starts at byte 28 + (N-1)*4, so v1
        // is at 28 and v28 at 136.
        this.v1 = payload.getFloat();
        this.v2 = payload.getFloat();
        this.v3 = payload.getFloat();
        this.v4 = payload.getFloat();
        this.v5 = payload.getFloat();
        this.v6 = payload.getFloat();
        this.v7 = payload.getFloat();
        this.v8 = payload.getFloat();
        this.v9 = payload.getFloat();
        this.v10 = payload.getFloat();
        this.v11 = payload.getFloat();
        this.v12 = payload.getFloat();
        this.v13 = payload.getFloat();
        this.v14 = payload.getFloat();
        this.v15 = payload.getFloat();
        this.v16 = payload.getFloat();
        this.v17 = payload.getFloat();
        this.v18 = payload.getFloat();
        this.v19 = payload.getFloat();
        this.v20 = payload.getFloat();
        this.v21 = payload.getFloat();
        this.v22 = payload.getFloat();
        this.v23 = payload.getFloat();
        this.v24 = payload.getFloat();
        this.v25 = payload.getFloat();
        this.v26 = payload.getFloat();
        this.v27 = payload.getFloat();
        this.v28 = payload.getFloat();
        // After the 35 floats, status is the only 32-bit int, at byte 140.
        this.status = payload.getInt();
        // The six shorts fill bytes 144 to 155, ending exactly at MAVLINK_MSG_LENGTH.
        this.numbers = payload.getShort();
        this.type = payload.getShort();
        this.index = payload.getShort();
        this.manufacturer_id = payload.getShort();
        this.mode_id = payload.getShort();
        this.healthy = payload.getShort();
    }

    /**
     * Constructor for a new message, just initializes the msgid
     * 电池系统数据
     */
    public msg_bat_can_data(){
        // All data fields keep Java's zero defaults until a caller assigns them or unpack fills
        // them.
        this.msgid = MAVLINK_MSG_ID_BAT_CAN_DATA;
    }

    /**
     * Constructor for a new message, initializes every field
     * 电池系统数据
     */
    public msg_bat_can_data(float volt,float current,float tempterature,float design_capacity,float actual_capacity,float remain_capacity,float cycle_number,float v1,float v2,float v3,float v4,float v5,float v6,float v7,float v8,float v9,float v10,float v11,float v12,float v13,float v14,float v15,float v16,float v17,float v18,float v19,float v20,float v21,float v22,float v23,float v24,float v25,float v26,float v27,float v28,int status,short numbers,short type,short index,short manufacturer_id,short mode_id,short healthy) {
        // Unlike the next constructor, this one leaves sysid, compid and isMavlink2 unassigned.
        this.msgid = MAVLINK_MSG_ID_BAT_CAN_DATA;

        this.volt = volt;
        this.current = current;
        this.tempterature = tempterature;
        this.design_capacity = design_capacity;
        this.actual_capacity = actual_capacity;
        this.remain_capacity = remain_capacity;
        this.cycle_number = cycle_number;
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
        this.status = status;
        this.numbers = numbers;
        this.type = type;
        this.index = index;
        this.manufacturer_id = manufacturer_id;
        this.mode_id = mode_id;
        this.healthy = healthy;
    }

    /**
     * Constructor for a new message, initializes everything
     * 电池系统数据
     */
    public msg_bat_can_data(float volt,float current,float tempterature,float design_capacity,float actual_capacity,float remain_capacity,float cycle_number,float v1,float v2,float v3,float v4,float v5,float v6,float v7,float v8,float v9,float v10,float v11,float v12,float v13,float v14,float v15,float v16,float v17,float v18,float v19,float v20,float v21,float v22,float v23,float v24,float v25,float v26,float v27,float v28,int status,short numbers,short type,short index,short manufacturer_id,short mode_id,short healthy,int sysid  , int compid  , boolean isMavlink2) {
        this.msgid = MAVLINK_MSG_ID_BAT_CAN_DATA;

        // pack later passes isMavlink2 to the packet it builds, and toString reports sysid and
        // compid.
        this.sysid = sysid;
        this.compid = compid;
        this.isMavlink2 = isMavlink2;
        this.volt = volt;
        this.current = current;
        this.tempterature = tempterature;
        this.design_capacity = design_capacity;
        this.actual_capacity = actual_capacity;
        this.remain_capacity = remain_capacity;
        this.cycle_number = cycle_number;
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
        this.status = status;
        this.numbers = numbers;
        this.type = type;
        this.index = index;
        this.manufacturer_id = manufacturer_id;
        this.mode_id = mode_id;
        this.healthy = healthy;
    }

    /**
     * Constructor for a new message, initializes the message with the payload
     * from a mavlink packet
     * 电池系统数据
     */
    public msg_bat_can_data(MAVLinkPacket mavLinkPacket){
        this.msgid = MAVLINK_MSG_ID_BAT_CAN_DATA;
        // The header values are taken from the packet before unpack decodes its payload into the
        // fields.
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        // unpack overwrites the index of the packet's payload, so a caller that reads that payload
        // again must reset its position first.
        unpack(mavLinkPacket.payload);
    }

    /**
     * Generates the payload for a mavlink message for a message of this type
     */
    @Override
    public MAVLinkPacket pack(){
        // The packet is sized from MAVLINK_MSG_LENGTH and takes this message's isMavlink2 flag.
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH,isMavlink2);
        // The packet header always gets sysid 255 and compid 190, whatever sysid and compid this
        // message holds.
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_BAT_CAN_DATA;

        // The write order must exactly match unpack: floats first, then status, then the shorts.
        // If the order differs, a receiver decodes every later value from shifted bytes.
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
        // status is written as a 4-bit-wide int field? No: it is written as a 32-bit int at byte
        // 140, matching the getInt call in unpack.
        packet.payload.putInt(status);
        // The shorts follow at bytes 144 to 155, in the same order in which unpack reads them.
        packet.payload.putShort(numbers);
        packet.payload.putShort(type);
        packet.payload.putShort(index);
        packet.payload.putShort(manufacturer_id);
        packet.payload.putShort(mode_id);
        packet.payload.putShort(healthy);

        
        return packet;
    }

    /**
     * Returns a string with the MSG name and data
     */
    @Override
    public String toString(){
        // Lists this message's sysid and compid, then every data field in payload order; floats
        // print in Java's default float format.
        return "MAVLINK_MSG_ID_BAT_CAN_DATA - sysid:"+sysid+" compid:"+compid+" volt:"+volt+" current:"+current+" tempterature:"+tempterature+" design_capacity:"+design_capacity+" actual_capacity:"+actual_capacity+" remain_capacity:"+remain_capacity+" cycle_number:"+cycle_number+" v1:"+v1+" v2:"+v2+" v3:"+v3+" v4:"+v4+" v5:"+v5+" v6:"+v6+" v7:"+v7+" v8:"+v8+" v9:"+v9+" v10:"+v10+" v11:"+v11+" v12:"+v12+" v13:"+v13+" v14:"+v14+" v15:"+v15+" v16:"+v16+" v17:"+v17+" v18:"+v18+" v19:"+v19+" v20:"+v20+" v21:"+v21+" v22:"+v22+" v23:"+v23+" v24:"+v24+" v25:"+v25+" v26:"+v26+" v27:"+v27+" v28:"+v28+" status:"+status+" numbers:"+numbers+" type:"+type+" index:"+index+" manufacturer_id:"+manufacturer_id+" mode_id:"+mode_id+" healthy:"+healthy+"";
    }

    /**
     * Returns a human-readable string of the name
     */
    @Override
    public String name(){
        // The same text that toString uses as its prefix.
        return "MAVLINK_MSG_ID_BAT_CAN_DATA";
    }
}
