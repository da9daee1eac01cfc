/*
 * Reassembles camera command frames from a byte stream, one byte at a time, using a state machine.
 * Its state lives in this object's fields between feed calls, so a frame may arrive split across
 * any number of reads. Length and sequence are read little-endian, and the payload buffer is sized
 * from the length. Once both CRC bytes arrive, the header-to-payload bytes are rebuilt and checked
 * with Crc16 before a command is returned. A CRC mismatch or a wrong second header byte calls
 * reset, which drops the partial frame and goes back to looking for 0xAA.
 */
package com.galbedex.rcsdk.aicamera;

import com.galbedex.rcsdk.async.Crc16;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;

public class AiCameraCmdParser {
    public static final String TAG = "GalbedexAiCameraCmdParser";
    public static final boolean DEBUG = false;

    public enum AiCameraParseState {
        SKY_PARSE_STATE_UNINIT,
        SKY_PARSE_STATE_IDLE,

        SKY_PARSE_STATE_GOT_HEADER,
        SKY_PARSE_STATE_GOT_LENGTH1,
        SKY_PARSE_STATE_GOT_LENGTH2,
        SKY_PARSE_STATE_GOT_SEQ1,
        SKY_PARSE_STATE_GOT_SEQ2,
        SKY_PARSE_STATE_GOT_CMD,

        SKY_PARSE_STATE_GOT_PAYLOAD,

        SKY_PARSE_STATE_GOT_CRC1,
        SKY_PARSE_STATE_GOT_CRC2,
        SKY_PARSE_STATE_GOT_END
    }

    public static final int HEADER1 = 0xAA;
    public static final int HEADER2 = 0xA5;
    public static final int TAIL = 0xCD;

    /**
     * Starts as UNINIT, which feed handles the same way as IDLE; reset returns to IDLE.
     */
    public AiCameraParseState state = AiCameraParseState.SKY_PARSE_STATE_UNINIT;

    public int lenHigh = 0;
    public int lenLow = 0;

    public int seqHigh = 0;
    public int seqLow = 0;

    public int cmd = 0;

    public int crcHigh = 0;
    public int crcLow = 0;

    public int payloadLength = 0;
    public int payloadIndex = 0;

    public byte[] payload;
    public int seq = 0;

    /**
     * 逐字节解析，收到完整且校验通过的帧时返回命令，否则返回 null
     */
    public AiCameraCmd feed(int c) {
        // Masking lets callers pass either a signed byte or an unsigned value; for example, -86
        // becomes 0xAA.
        c = c & 0xFF;

        switch (state) {
            case SKY_PARSE_STATE_UNINIT:
            case SKY_PARSE_STATE_IDLE:
                if (c == HEADER1)
                    state = AiCameraParseState.SKY_PARSE_STATE_GOT_HEADER;
                break;

            case SKY_PARSE_STATE_GOT_HEADER:
                // Any byte other than 0xA5 here abandons the frame, and that byte is not re-tested
                // as a new 0xAA.
                if (c == HEADER2)
                    state = AiCameraParseState.SKY_PARSE_STATE_GOT_LENGTH1;
                else {
                    reset();
                    log("打断 SKY_PARSE_STATE_GOT_HEADER");
                }
                break;

            case SKY_PARSE_STATE_GOT_LENGTH1:
                state = AiCameraParseState.SKY_PARSE_STATE_GOT_LENGTH2;
                lenLow = c;
                break;

            case SKY_PARSE_STATE_GOT_LENGTH2:
                state = AiCameraParseState.SKY_PARSE_STATE_GOT_SEQ1;
                lenHigh = c;

                // For example, low byte 0x10 and high byte 0x01 give 272 payload bytes; the
                // largest possible length is 65535.
                payloadLength = (lenHigh << 8) | lenLow;
                break;

            case SKY_PARSE_STATE_GOT_SEQ1:
                state = AiCameraParseState.SKY_PARSE_STATE_GOT_SEQ2;
                seqLow = c;
                break;

            case SKY_PARSE_STATE_GOT_SEQ2:
                state = AiCameraParseState.SKY_PARSE_STATE_GOT_CMD;
                seqHigh = c;

                seq = (seqHigh << 8) | seqLow;
                break;

            case SKY_PARSE_STATE_GOT_CMD:
                cmd = c;
                // A zero-length frame skips the payload state and goes straight to the CRC bytes
                // with an empty array.
                if (payloadLength == 0) {
                    payload = new byte[0];
                    state = AiCameraParseState.SKY_PARSE_STATE_GOT_CRC1;
                } else {
                    state = AiCameraParseState.SKY_PARSE_STATE_GOT_PAYLOAD;
                }
                break;

            case SKY_PARSE_STATE_GOT_PAYLOAD:
                // The array is allocated on the first payload byte, because reset has set
                // payloadIndex back to 0.
                if (payloadIndex == 0) {
                    payload = new byte[payloadLength];
                }

                payload[payloadIndex++] = (byte) c;

                if (payloadIndex >= payloadLength) {
                    state = AiCameraParseState.SKY_PARSE_STATE_GOT_CRC1;
                }
                break;

            case SKY_PARSE_STATE_GOT_CRC1:
                state = AiCameraParseState.SKY_PARSE_STATE_GOT_CRC2;
                crcLow = c;
                break;

            case SKY_PARSE_STATE_GOT_CRC2:
                crcHigh = c;

                // The CRC arrives low byte first, so 0x34 followed by 0x12 gives 0x1234.
                int recvCrc = ((crcHigh << 8) | crcLow) & 0xFFFF;

                // Rebuilds the same byte range that AiCameraCmd.toBytes hands to Crc16, from the
                // header through the payload, so both sides checksum identical bytes.
                byte[] buf = new byte[payloadLength + 7];
                buf[0] = (byte) HEADER1;
                buf[1] = (byte) HEADER2;
                buf[2] = (byte) lenLow;
                buf[3] = (byte) lenHigh;
                buf[4] = (byte) seqLow;
                buf[5] = (byte) seqHigh;
                buf[6] = (byte) cmd;

                System.arraycopy(payload, 0, buf, 7, payloadLength);

                log("长度 " + payloadLength + " ,seq " + seq + " ,cmd " + cmd + " ," + buf.length);
                log(String2ByteArrayUtils.INSTANCE.bytes2Hex(buf));

                // Crc16.compute yields a short, which sign-extends when widened to int; masking
                // keeps the value in 0..65535 so it can match recvCrc.
                int calcCrc = Crc16.compute(buf) & 0xFFFF;
                if (calcCrc == recvCrc) {
                    state = AiCameraParseState.SKY_PARSE_STATE_GOT_END;
                    // The returned command gets its own copy of the payload.
                    byte[] payEnd = new byte[payloadLength];
                    System.arraycopy(payload, 0, payEnd, 0, payEnd.length);
                    return new AiCameraCmd(
                            seq,
                            payloadLength,
                            cmd,
                            payEnd);
                } else {
                    log("打断 SKY_PARSE_STATE_GOT_CRC2 " + calcCrc + "," + recvCrc);
                    reset();
                }
                break;

            // The byte after a matched CRC lands here and is discarded without being compared to
            // TAIL. The parser then starts looking for a new header.
            case SKY_PARSE_STATE_GOT_END:
                state = AiCameraParseState.SKY_PARSE_STATE_IDLE;
                reset();
                break;
        }

        return null;
    }

    /**
     * Clears the counters and returns to IDLE. payload is left as it is and is reallocated on the
     * next frame's first payload byte.
     */
    public final void reset() {
        state = AiCameraParseState.SKY_PARSE_STATE_IDLE;
        lenHigh = 0;
        lenLow = 0;

        payloadLength = 0;
        seqHigh = 0;
        seqLow = 0;

        seq = 0;
        cmd = 0;
        crcLow = 0;
        crcHigh = 0;

        payloadIndex = 0;
    }

    public final void log(String s) {
    }
}
