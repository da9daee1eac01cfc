package com.galbedex.yunlala.uavsdk.internal.link;

import almerel.AlmeRel;

/**
 * Reads the hangar's packets byte by byte: 0xCC | fcid length (2, low first) | payload length
 * (2, low first) | seq | fcid | msgId | payload | CRC16 (low, high) | 0xCD. {@link #parseChar}
 * gives the packet when its last byte has come and its CRC holds, else null.
 */
public class SkyParser {
    private enum State { IDLE, FCID_LEN1, FCID_LEN2, PAYLOAD_LEN1, PAYLOAD_LEN2, SEQ, FCID, MSGID, PAYLOAD, CRC1, CRC2, END }

    private State state = State.IDLE;
    private int fcidLength;
    private int payloadLength;
    private int seq;
    private int index;
    private int crc;
    private AlmeRel packet;

    public AlmeRel parseChar(byte b) {
        // Masking to 0..255 makes the header and length bytes compare and shift as unsigned
        // values.
        int c = b & 0xFF;
        switch (state) {
            case IDLE:
                if (c == 0xCC) {
                    state = State.FCID_LEN1;
                }
                return null;
            case FCID_LEN1:
                fcidLength = c;
                state = State.FCID_LEN2;
                return null;
            case FCID_LEN2:
                // The low byte comes first, so bytes 0x10 then 0x02 give 0x0210, which is 528.
                fcidLength |= c << 8;
                state = State.PAYLOAD_LEN1;
                return null;
            case PAYLOAD_LEN1:
                payloadLength = c;
                state = State.PAYLOAD_LEN2;
                return null;
            case PAYLOAD_LEN2:
                payloadLength |= c << 8;
                state = State.SEQ;
                return null;
            case SEQ:
                seq = c;
                // The buffers are sized here, once both lengths are known.
                packet = new AlmeRel(fcidLength, payloadLength);
                packet.seq = seq;
                index = 0;
                // A zero-length fcid or payload skips its state, since no byte would come to
                // advance it.
                state = fcidLength == 0 ? State.MSGID : State.FCID;
                return null;
            case FCID:
                packet.fcid[index++] = b;
                if (index == fcidLength) {
                    state = State.MSGID;
                }
                return null;
            case MSGID:
                packet.msgId = c;
                index = 0;
                state = payloadLength == 0 ? State.CRC1 : State.PAYLOAD;
                return null;
            case PAYLOAD:
                packet.payload[index++] = b;
                if (index == payloadLength) {
                    state = State.CRC1;
                }
                return null;
            case CRC1:
                crc = c;
                state = State.CRC2;
                return null;
            case CRC2:
                crc |= c << 8;
                state = State.END;
                return null;
            case END:
            default:
                state = State.IDLE;
                // A wrong end byte or a CRC mismatch drops the packet silently. Either way the
                // parser goes back to waiting for 0xCC.
                if (c == 0xCD && crc == packet.computeCrc()) {
                    return packet;
                }
                return null;
        }
    }
}
