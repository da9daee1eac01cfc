/*
 * Rebuilds AlmeRel packets from a byte stream one byte at a time, returning a packet only when its
 * trailing two-byte checksum equals computeCrc and null for every other byte. The code reads bytes
 * in this order: start byte 204, fcid length low then high, payload length low then high, seq,
 * fcid bytes, msgId, payload bytes, checksum low then high. State persists between calls, so one
 * parser must be fed one stream in order. After a packet, whether the checksum matched or not, it
 * returns to IDLE and waits for the next start byte.
 */
package org.britevel.services.android.impl.communication.connection.mqtt;

import almerel.AlmeRel;

/**
 * 描述：MQTT接受内容的parser，使用AlmeRel来包装和拆包
 */
public class SkyParser {

    public enum SKY_states {
        SKY_PARSE_STATE_UNINIT,
        SKY_PARSE_STATE_IDLE,
        SKY_PARSE_STATE_GOT_STX,

        SKY_PARSE_STATE_GOT_FCID_LENGTH1,
        SKY_PARSE_STATE_GOT_FCID_LENGTH2,

        SKY_PARSE_STATE_GOT_PAYLOAD_LENGTH1,
        SKY_PARSE_STATE_GOT_PAYLOAD_LENGTH2,

        SKY_PARSE_STATE_GOT_SEQ,
        SKY_PARSE_STATE_GOT_FCID,
        SKY_PARSE_STATE_GOT_MSGID,
        SKY_PARSE_STATE_GOT_PAYLOAD,
        SKY_PARSE_STATE_GOT_CRC1,
        SKY_PARSE_STATE_GOT_CRC2,
        SKY_PARSE_STATE_GOT_EOP
    };

    //当前的状态
    public SKY_states state;

    // 当前解析的数据包
    public AlmeRel currentPacket;

    /**
     * Partial values kept between calls: the two fcid length halves, the low payload length byte,
     * fill positions for fcid and payload, and the low checksum byte.
     */
    public int fcidLow = 0;
    public int fcidHigh = 0;
    public int payloadLengthLow = 0;
    public int seqIndex = 0;
    public int payloadIndex = 0;
    public int crcLow = 0;

    public SkyParser() {
        state = SKY_states.SKY_PARSE_STATE_UNINIT;
    }

    /**
     * Masking keeps i within 0 to 255, so a caller passing a sign-extended byte such as -1 is
     * treated as 255.
     */
    public AlmeRel parseByte(int i) {
        i = i & 0x000000ff;

        SKY_states nextState;

        switch (state) {
            case SKY_PARSE_STATE_UNINIT:
            case SKY_PARSE_STATE_IDLE: {
                // handle partial STX code
                if (i == 204) {
                    nextState = SKY_states.SKY_PARSE_STATE_GOT_STX;
                } else {
                    return null;
                }
                break;
            }
            // Per the code, the byte after the start byte is the low byte of the fcid length.
            case SKY_PARSE_STATE_GOT_STX: {
                state = SKY_states.SKY_PARSE_STATE_GOT_FCID_LENGTH1;
                this.fcidLow = (i);
                return null;
            }
            //点亮高位
            case SKY_PARSE_STATE_GOT_FCID_LENGTH1: {
                state = SKY_states.SKY_PARSE_STATE_GOT_FCID_LENGTH2;
                this.fcidHigh = (i << 8);
                return null;
            }
            //length的低8位
            case SKY_PARSE_STATE_GOT_FCID_LENGTH2: {
                state = SKY_states.SKY_PARSE_STATE_GOT_PAYLOAD_LENGTH1;
                this.payloadLengthLow = (i);
                return null;
            }
            // This byte is the high byte of the payload length. Example: fcid length bytes 8, 0
            // and payload length bytes 20, 0 build AlmeRel(8, 20).
            case SKY_PARSE_STATE_GOT_PAYLOAD_LENGTH1: {
                int fcid = (fcidHigh | fcidLow);
                int payloadLength = (payloadLengthLow | (i << 8));
                currentPacket = new AlmeRel(fcid, payloadLength);
                nextState = SKY_states.SKY_PARSE_STATE_GOT_PAYLOAD_LENGTH2;
                break;
            }
            // This byte is seq. A zero fcid length skips the fcid bytes and goes straight to
            // msgId.
            case SKY_PARSE_STATE_GOT_PAYLOAD_LENGTH2: {
                currentPacket.seq = (i);
                if (currentPacket.fcidLength == 0) {
                    nextState = SKY_states.SKY_PARSE_STATE_GOT_MSGID;
                } else {
                    nextState = SKY_states.SKY_PARSE_STATE_GOT_SEQ;
                }
                break;
            }
            case SKY_PARSE_STATE_GOT_SEQ: {
                // The first fcid byte always lands at index 0. With an fcid length of 1 it goes
                // directly to msgId; otherwise GOT_FCID collects the rest.
                seqIndex = 0;
                currentPacket.fcid[seqIndex] = (byte) (i);
                seqIndex += 1;
                if (seqIndex == currentPacket.fcidLength) {
                    nextState = SKY_states.SKY_PARSE_STATE_GOT_MSGID;
                } else {
                    nextState = SKY_states.SKY_PARSE_STATE_GOT_FCID;
                }
                break;
            }
            case SKY_PARSE_STATE_GOT_FCID: {
                currentPacket.fcid[seqIndex] = (byte) (i);
                seqIndex += 1;
                if (seqIndex == currentPacket.fcidLength) {
                    nextState = SKY_states.SKY_PARSE_STATE_GOT_MSGID;
                } else {
                    return null;
                }
                break;
            }
            // A zero payload length skips straight to the checksum.
            case SKY_PARSE_STATE_GOT_MSGID: {
                currentPacket.msgId = (i);
                payloadIndex = 0;
                if (currentPacket.payloadLength == 0) {
                    nextState = SKY_states.SKY_PARSE_STATE_GOT_CRC1;
                } else {
                    nextState = SKY_states.SKY_PARSE_STATE_GOT_PAYLOAD;
                }
                break;
            }
            case SKY_PARSE_STATE_GOT_PAYLOAD: {
                currentPacket.payload[payloadIndex] = (byte) (i);
                payloadIndex += 1;
                if (payloadIndex == currentPacket.payloadLength) {
                    nextState = SKY_states.SKY_PARSE_STATE_GOT_CRC1;
                } else {
                    return null;
                }
                break;
            }
            case SKY_PARSE_STATE_GOT_CRC1: {
                crcLow = (i);
                nextState = SKY_states.SKY_PARSE_STATE_GOT_CRC2;
                break;
            }
            // Example: low byte 0x34 and high byte 0x12 give 0x1234. The state returns to IDLE
            // before the comparison, so a mismatch discards the packet and the next byte must be a
            // start byte.
            case SKY_PARSE_STATE_GOT_CRC2: {
                int crc = (crcLow | (i << 8));
                state = SKY_states.SKY_PARSE_STATE_IDLE;
                if (crc == currentPacket.computeCrc()) {
                    return currentPacket;
                }
                return null;
            }
            default: {
                return null;
            }
        }
        state = nextState;
        return null;
    }
}
