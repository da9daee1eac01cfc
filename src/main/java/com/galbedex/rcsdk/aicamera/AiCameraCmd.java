/*
 * Holds one camera command (sequence, payload length, control byte, payload) and serializes it
 * into the framed layout given in the class comment. The CRC16 in the frame covers everything from
 * the header through the payload.
 */
package com.galbedex.rcsdk.aicamera;

import com.galbedex.rcsdk.async.Crc16;

import org.jetbrains.annotations.NotNull;

/**
 * 云台/摄像头命令
 *
 * 格式:
 * AA A5 | LEN(2 LE) | SEQ(2 LE) | CTRL(1) | PAYLOAD(...) | CRC16(2 LE) | CD
 */
public class AiCameraCmd {

    public static final int HEADER1 = 0xAA;
    public static final int HEADER2 = 0xA5;
    public static final int TAIL = 0xCD;

    /**
     * Payload length, which is written into the frame and also used as the number of bytes copied
     * from payload. payload must hold at least this many bytes, or the copy in toBytes throws.
     */
    public int len;
    public int seq;
    public int controlId;
    public byte[] payload;

    public AiCameraCmd(int seq, int len, int controlId, byte[] payload) {
        this.seq = seq;
        this.len = len;
        this.controlId = controlId;
        this.payload = payload;
    }

    public int getControlId() {
        return controlId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getLen() {
        return len;
    }

    public int getSeq() {
        return seq;
    }

    /**
     * 序列化为完整数据帧
     */
    public byte[] toBytes() {
        // Builds the CRC input first: 7 fixed bytes plus the payload. For example, len 2 gives 9
        // bytes.
        int payloadLen = len;
        byte[] buf1 = new byte[payloadLen + 7];

        // Header
        buf1[0] = (byte) HEADER1;
        buf1[1] = (byte) HEADER2;

        // Length (2 bytes LE)
        buf1[2] = (byte) (payloadLen & 0xFF);
        buf1[3] = (byte) ((payloadLen >> 8) & 0xFF);

        // Seq (2 bytes LE)
        buf1[4] = (byte) (seq & 0xFF);
        buf1[5] = (byte) ((seq >> 8) & 0xFF);

        // Control ID
        buf1[6] = (byte) (controlId & 0xFF);

        // Payload
        System.arraycopy(payload, 0, buf1, 7, payloadLen);

        // CRC16（包含 payload）
        short crc = Crc16.compute(buf1);

        // The final frame adds 2 CRC bytes and the tail. With len 2 it is 12 bytes long, with the
        // CRC at indexes 9 and 10 and the tail at 11.
        byte[] buf = new byte[len + 10];
        System.arraycopy(buf1, 0, buf, 0, buf1.length);

        int crcOffset = buf.length - 3;

        // CRC（低字节在前 LE）
        buf[crcOffset] = (byte) (crc & 0xFF);
        buf[crcOffset + 1] = (byte) ((crc >> 8) & 0xFF);

        // Tail
        buf[crcOffset + 2] = (byte) TAIL;

        return buf;
    }

    @NotNull
    @Override
    public String toString() {
        return "GalbedexAiCameraCmd{" +
                "seq=" + seq +
                ", len=" + len +
                ", controlID=" + controlId +
                '}';
    }
}
