/*
 * Reads a serial stream one byte at a time with a state machine and picks out two kinds of
 * message. The first is a "$GNGGA," sentence, returned whole when its closing '\r' arrives. The
 * second is a fixed 16-byte tag introduced by 'f' and followed by '+' or '-', returned as an add
 * or delete event with no payload. state, buffer and bufferLength carry over between calls, so one
 * instance must be fed one stream in order. An unexpected byte is logged and sends the machine
 * back to state 0; parseByte returns null until a message completes.
 */
package org.britevel.android.helpers;

import com.galbedex.tower.basekit.utils.LogUtils;

import java.io.Serializable;

public class RTKParser {

    /**
     * Result of parseByte: type says which message completed; buffer holds the sentence bytes for
     * CMD_TYPE_GNGGA and is null for add and delete.
     */
    public static class RTKEvent implements Serializable {
        public static final int CMD_TYPE_GNGGA = 0;
        public static final int CMD_TYPE_ADD = 1;
        public static final int CMD_TYPE_DEL = 2;
        public int type = CMD_TYPE_GNGGA;
        public byte[] buffer;

        public RTKEvent(int type, byte[] buffer) {
            this.type = type;
            this.buffer = buffer;
        }

        public boolean isAdd() {
            return type == CMD_TYPE_ADD;
        }

        public boolean isDel() {
            return type == CMD_TYPE_DEL;
        }
    }

    /**
     * Matched one entry per state, states 8 to 23, after the leading 'f' seen in state 0.
     */
    public static final int[] frameTagBytes = new int[]{101, 110, 103, 121, 105, 110, 103, 100, 105, 97, 110, 122, 105, 58, 187, 2};
    public static final int[] sentenceTagBytes = new int[]{'G', 'N', 'G', 'G','A', ','};

    public byte[] buffer;
    public int bufferLength = 0;

    public RTKParser() {
        // Holds at most 128 bytes of the current message; later bytes are dropped, so a longer
        // sentence comes back cut to 128 bytes.
        buffer = new byte[128];
    }


    /**
     * State 0 is idle; 1 to 6 match sentenceTagBytes; 7 reads the sentence body; 8 to 23 match
     * frameTagBytes; 24 waits for the sign byte.
     */
    public int state = 0; //这是一个有限状态机

    public RTKEvent parseByte(Byte data) {

        // Masking gives 0 to 255, so bytes above 127 compare correctly with char literals.
        int intChar = data.byteValue() & 0xFF;
        RTKEvent temp = null;
        switch (state) {
            case 0:
                if (intChar == '$') {
                    state = 1;
                } else if (intChar == 'f') {
                    state = 8;
                } else {
                    LogUtils.INSTANCE.test("RTKParser" + "#丢包00:" + intChar + "," + (char) intChar);

                    return temp;
                }

                // Index 0 always holds the start byte, so every returned sentence begins with '$'.
                bufferLength = 0;
                buffer[bufferLength] = (byte) intChar;
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // state - 1 maps states 1 to 6 onto sentenceTagBytes indices 0 to 5.
                if (intChar == sentenceTagBytes[state - 1]) {
                    state++;
                    if (bufferLength < buffer.length - 1) {
                        buffer[++bufferLength] = (byte) intChar;
                    }
                } else {
                    LogUtils.INSTANCE.test("RTKParser" + "#丢包--GNGGA:" + intChar + "," + (char) intChar);
                    state = 0;
                }

                break;

            case 7:
                // A '$' inside a body abandons the sentence; this '$' is consumed here, so the
                // next byte is judged in state 0.
                if (intChar == '$') {
                    state = 0;
                    LogUtils.INSTANCE.test("RTKParser" + "#丢包--GNGGA_OK:" + intChar + "," + (char) intChar);

                } else if (intChar == '\r') {
                    state = 0;

                    // Example: "$GNGGA,123\r" leaves bufferLength at 9, so temps holds the 10
                    // bytes "$GNGGA,123" without the '\r'.
                    byte[] temps = new byte[bufferLength + 1];
                    System.arraycopy(buffer, 0, temps, 0, temps.length);
                    bufferLength = 0;//重置
                    return new RTKEvent(RTKEvent.CMD_TYPE_GNGGA, temps);
                } else {
                    if (bufferLength < buffer.length - 1) {
                        buffer[++bufferLength] = (byte) intChar;
                    }
                }
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                if (intChar == frameTagBytes[state - 8]) {
                    state++;
                    if (bufferLength < buffer.length - 1) {
                        buffer[++bufferLength] = (byte) intChar;
                    }
                } else {
                    LogUtils.INSTANCE.test("RTKParser" + "#丢包--feng:" + intChar + "," + (char) intChar);

                    state = 0;
                }
                break;
            case 24:
                // The reset happens before the sign check, so the machine restarts whatever this
                // byte is.
                state = 0;
                if (intChar == '+') {
                    return new RTKEvent(RTKEvent.CMD_TYPE_ADD, null);
                } else if (intChar == '-') {
                    return new RTKEvent(RTKEvent.CMD_TYPE_DEL, null);
                } else {
                    LogUtils.INSTANCE.test("RTKParser" + "#丢包--feng ok:" + intChar + "," + (char) intChar);
                }
                break;
        }


        return temp;
    }
}
