/*
 * Separates command packets from other traffic in a byte stream, one byte at a time, with a state
 * machine that sendDataToDecode drives. A packet is the fixed 15-byte cmdHeader, then a function
 * byte, an unsigned length byte, that many data bytes and a trailing sum byte. Finished packets go
 * to DataCallBack.onRCCmdData. Bytes outside a packet, including header prefixes that break off,
 * are collected and handed to onRCRXData once at the end of each call. Parser state, the packet
 * buffer and its counters live in fields, so a packet may span several calls, and chunks must be
 * fed in stream order.
 */
package com.galbedex.rcsdk.internal;

import android.util.Log;

import static com.galbedex.rcsdk.internal.RCCmdDecoder2.ParseState.*;

public class RCCmdDecoder2
{

    private static final String TAG = "RCCmdDecoder2";

    /**
     * CMD协议 解析状态枚举定义
     */
    // 数据包格式: XXXX: 包头 ,   a: 功能码 ,   b: 数据长度 ,   cccc: 原数据  ,  d: 总和校验
    // 示例： XXXXabcccccccccccccccd
    public enum ParseState
    {
        RCCMD_PARSE_STATE_IDLE,    // 空闲状态，未收到包头
        RCCMD_PARSE_STATE_GOT_HEADER_1,  // 收到包头的第1个字节
        RCCMD_PARSE_STATE_GOT_HEADER_2,  // 收到包头的第2个字节
        RCCMD_PARSE_STATE_GOT_HEADER_3,  // 收到包头的第3个字节
        RCCMD_PARSE_STATE_GOT_HEADER_4,  // 收到包头的第4个字节
        RCCMD_PARSE_STATE_GOT_HEADER_5,  // 收到包头的第5个字节
        RCCMD_PARSE_STATE_GOT_HEADER_6,  // 收到包头的第6个字节
        RCCMD_PARSE_STATE_GOT_HEADER_7,  // 收到包头的第7个字节
        RCCMD_PARSE_STATE_GOT_HEADER_8,  // 收到包头的第8个字节
        RCCMD_PARSE_STATE_GOT_HEADER_9,  // 收到包头的第9个字节
        RCCMD_PARSE_STATE_GOT_HEADER_10, // 收到包头的第10个字节
        RCCMD_PARSE_STATE_GOT_HEADER_11, // 收到包头的第11个字节
        RCCMD_PARSE_STATE_GOT_HEADER_12, // 收到包头的第12个字节
        RCCMD_PARSE_STATE_GOT_HEADER_13, // 收到包头的第13个字节
        RCCMD_PARSE_STATE_GOT_HEADER_14, // 收到包头的第14个字节
        RCCMD_PARSE_STATE_GOT_FUN,   // 收到功能码
        RCCMD_PARSE_STATE_GOT_LEN,   // 收到长度
        RCCMD_PARSE_STATE_GOT_DATA,  // 收到数据
        RCCMD_PARSE_STATE_GOT_SUM    // 收到总和校验
    }

    /**
     * 接收数据的回调
     */
    public interface DataCallBack
    {
        /**
         * buf is the decoder's own cmdBuff, which the next packet overwrites, so a receiver that
         * keeps the bytes must copy them; len counts header, function, length and data bytes, and
         * the sum byte sits just after them at buf[len].
         */
        void onRCCmdData(byte[] buf, int len);   // 收到sdk数据
        /**
         * buf is a new array made for each sendDataToDecode call; only the first len bytes are
         * meaningful, and len may be 0 when the whole chunk belonged to packets.
         */
        void onRCRXData(byte[] buf, int len);    // 收到图传等数据
    }


    /**
     * Size of the packet buffer and the extra room added to each rxData array; the largest packet
     * is 15 header + 1 function + 1 length + 255 data + 1 sum = 273 bytes.
     */
    private static final int CMD_BUFF_SIZE = 1024;
    // 包头
    private final byte[] cmdHeader = {0x66, 0x65, 0x6E, 0x67, 0x79, 0x69, 0x6E, 0x67, 0x64, 0x69, 0x61, 0x6E, 0x7A, 0x69, 0x3A};
    /**
     * Kept between calls, so a header or packet cut off at the end of one chunk resumes with the
     * first byte of the next; it returns to IDLE only after a sum byte or a header mismatch.
     */
    private ParseState rccmd_states = RCCMD_PARSE_STATE_IDLE; // 保存协议解析到当前的步骤
    private DataCallBack dataCallBack = null;

    // 以下都是缓存与计数
    private final byte[] cmdBuff = new byte[CMD_BUFF_SIZE];
    /**
     * Number of packet bytes buffered so far; while matching the header it equals how many header
     * bytes matched, which is exactly what a mismatch flushes to rxData.
     */
    private int cmdBuffCount = 0;
    /**
     * Declared data length of the current packet, 0 to 255 after masking.
     */
    private int cmdDataLen = 0;
    /**
     * Data bytes received for the current packet, compared against cmdDataLen to know when the sum
     * byte is next.
     */
    private int cmdDataLenReadCount = 0;

    /**
     * Write position in this call's rxData; reset at the start of every call, unlike the packet
     * counters above.
     */
    private int buffCount = 0;

    public DataCallBack getDataCallBack() {
        return dataCallBack;
    }

    public void sendDataToDecode(byte[] cmdData)
    {
        // The extra CMD_BUFF_SIZE covers header bytes buffered during an earlier call that get
        // flushed here, e.g. 14 matched header bytes carried over plus a 10-byte chunk that breaks
        // on its first byte writes 24 bytes into rxData.
        byte[] rxData = new byte[cmdData.length+CMD_BUFF_SIZE];
        buffCount = 0;
        for (byte data : cmdData) {
            switch (rccmd_states) {
                // Every input byte takes exactly one branch below and lands either in cmdBuff or
                // in rxData.
                case RCCMD_PARSE_STATE_IDLE:
                    // 判断数据是否为包头开始符
                    if (data == cmdHeader[0]) {
                        // 是包头开始，则放进当前缓存中
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_1;
                    } else {
                        // A byte outside any packet passes straight through to the raw-data
                        // output.
                        rxData[buffCount++] =(byte)data;
                    }
                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_1:
                    if (data == cmdHeader[1]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_2;
                    } else {
                        // The one buffered header byte is returned to the raw output ahead of the
                        // current byte, keeping the original byte order.
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);

                        buffCount = buffCount+cmdBuffCount;
                        // The breaking byte is re-checked as a new header start, so a header
                        // that begins right after a false first byte is still recognised.
                        cmdBuffCount = 0;
                        // If it matches, the state stays at GOT_HEADER_1 with that byte now
                        // buffered, as in the sequence first-byte, first-byte, second-byte.
                        if (data == cmdHeader[0]) {
                            cmdBuff[cmdBuffCount++] = data;
                        } else {
                            rxData[buffCount++] = data;
                            rccmd_states = RCCMD_PARSE_STATE_IDLE;
                        }


                    }
                    break;

                // From this state on, a mismatch flushes all buffered header bytes and then the
                // breaking byte into rxData in arrival order and returns to IDLE; unlike the state
                // above, the breaking byte is not re-checked as a header start.
                case RCCMD_PARSE_STATE_GOT_HEADER_2:
                    if (data == cmdHeader[2]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_3;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        // Logs the state that was broken and the breaking byte, followed by the
                        // whole input chunk turned into a String with the platform default
                        // charset.
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_3:
                {
                    if (data == cmdHeader[3]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_4;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }

                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_4:
                {
                    if (data == cmdHeader[4]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_5;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }
                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_5:
                {
                    if (data == cmdHeader[5]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_6;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }
                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_6:
                {
                    if (data == cmdHeader[6]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_7;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }
                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_7:
                {
                    if (data == cmdHeader[7]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_8;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }
                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_8:
                {
                    if (data == cmdHeader[8]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_9;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }
                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_9:
                {
                    if (data == cmdHeader[9]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_10;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }
                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_10:
                {
                    if (data == cmdHeader[10]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_11;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }
                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_11:
                {
                    if (data == cmdHeader[11]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_12;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }
                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_12:
                {
                    if (data == cmdHeader[12]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_13;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }
                    break;

                case RCCMD_PARSE_STATE_GOT_HEADER_13:
                {
                    if (data == cmdHeader[13]) {
                        cmdBuff[cmdBuffCount++] = data;
                        rccmd_states = RCCMD_PARSE_STATE_GOT_HEADER_14;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }
                    break;

                // Checks the 15th and last header byte, cmdHeader[14]; the enum's GOT_HEADER_n
                // therefore means n+1 header bytes have been matched.
                case RCCMD_PARSE_STATE_GOT_HEADER_14:
                {
                    if (data == cmdHeader[14]) {
                        cmdBuff[cmdBuffCount++] = data;
                        // After the full header, the next byte is taken as the function code
                        // whatever its value.
                        rccmd_states = RCCMD_PARSE_STATE_GOT_FUN;
                    } else {
                        System.arraycopy(cmdBuff, 0, rxData, buffCount, cmdBuffCount);
                        buffCount = buffCount+cmdBuffCount;
                        rxData[buffCount++] = data;
                        cmdBuffCount = 0;
                        Log.e(TAG,"打断："+rccmd_states);
                        Log.e(TAG,"打断："+data+","+new String(cmdData));
                        rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    }
                }
                    break;

                case RCCMD_PARSE_STATE_GOT_FUN:
                    // Stored at index 15, right after the 15 header bytes.
                    cmdBuff[cmdBuffCount++] = data;
                    rccmd_states = RCCMD_PARSE_STATE_GOT_LEN;
                    break;

                case RCCMD_PARSE_STATE_GOT_LEN:

                    cmdBuff[cmdBuffCount++] = data;
                    // Masking makes the length unsigned: a length byte of 0xC8 gives 200 rather
                    // than -56.
                    cmdDataLen = data & 0xFF;

                    // Reset here so the count for this packet starts from zero regardless of the
                    // previous packet.
                    cmdDataLenReadCount = 0;
                    // 数据长度不为0
                    if (cmdDataLen > 0) {
                        rccmd_states = RCCMD_PARSE_STATE_GOT_DATA;
                    }// 数据长度为0，则去判断总和校验和了
                    else {
                        // With a zero length the data state is skipped and the very next byte is
                        // taken as the sum byte.
                        rccmd_states = RCCMD_PARSE_STATE_GOT_SUM;
                    }
                    break;

                case RCCMD_PARSE_STATE_GOT_DATA:
                    // Data bytes are stored as they arrive; their values do not influence parsing,
                    // so they may equal header bytes.
                    cmdBuff[cmdBuffCount++] = data;
                    cmdDataLenReadCount++;
                    // 数据长度计数，达到长度了，就去判断总和校验和了
                    if (cmdDataLenReadCount == cmdDataLen) {
                        rccmd_states = RCCMD_PARSE_STATE_GOT_SUM;
                    }
                    break;

                case RCCMD_PARSE_STATE_GOT_SUM:
                    // cmdBuffCount is not advanced, so the sum byte sits one past the length
                    // reported to the callback.
                    cmdBuff[cmdBuffCount] = data;
                    // 接收到sdk的数据，转回调
                    if (null != dataCallBack) {
                        // For a packet whose length byte is 3, cmdBuff holds header at 0-14,
                        // function at 15, length at 16, data at 17-19 and sum at 20, and the call
                        // passes len 20.
                        dataCallBack.onRCCmdData(cmdBuff, cmdBuffCount);
                    }
                    // Resetting the count and state lets the byte after the sum start a new header
                    // match; with no callback set the packet is consumed and dropped.
                    cmdBuffCount = 0;
                    rccmd_states = RCCMD_PARSE_STATE_IDLE;
                    break;
            }
        }
        // 接收到图传等其他的数据，给到回调
        if (null != dataCallBack) {
            // Called once per chunk, even when buffCount is 0; header bytes still buffered at the
            // end of the chunk are held back and appear in a later call's output.
            dataCallBack.onRCRXData(rxData,buffCount);
        }
    }

    /**
     * A null callback turns off both outputs while the decoder keeps parsing and discarding input.
     */
    public void setDataCallBack(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
    }
}
