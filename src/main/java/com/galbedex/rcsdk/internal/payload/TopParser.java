/*
 * Reassembles text frames from a stream fed one character at a time to parseChar. A state machine
 * moves through a three-character header, a two-character address, a single hex length digit, a
 * control character, three command characters, that many payload characters and two CRC
 * characters. Partial fields live in instance fields between calls, so one instance must see one
 * stream's characters in order. Each call returns null until the last character of a frame
 * arrives; it then returns the whole frame as a string and starts over. The static getGACData
 * reads three signed 16-bit hex values out of such a frame string.
 */
package com.galbedex.rcsdk.internal.payload;

public class TopParser {
    /**
     * Only '#' can start a frame; the second and third header characters accept either case.
     */
    public static final char HEADER_1 = '#';
    public static final char HEADER_2 = 't';
    public static final char HEADER_2_ = 'T';
    public static final char HEADER_3 = 'p';
    public static final char HEADER_3_ = 'P';
    public static final String TAG = "TopParser";

    //解析过程的状态机
    public enum ParserState {
        /**
         * Each constant names the slot the next character will fill, not one already received,
         * e.g. GOT_HEADER_1 is the idle state waiting for '#'.
         */
        SKY_PARSE_STATE_GOT_HEADER_1,
        SKY_PARSE_STATE_GOT_HEADER_2,
        SKY_PARSE_STATE_GOT_HEADER_3,
        SKY_PARSE_STATE_GOT_ADDR_1,
        SKY_PARSE_STATE_GOT_ADDR_2,
        SKY_PARSE_STATE_GOT_LENGTH,
        SKY_PARSE_STATE_GOT_CONTROL,
        SKY_PARSE_STATE_GOT_CMD_1,
        SKY_PARSE_STATE_GOT_CMD_2,
        SKY_PARSE_STATE_GOT_CMD_3,
        SKY_PARSE_STATE_GOT_DATA,
        SKY_PARSE_STATE_GOT_CRC_1,
        SKY_PARSE_STATE_GOT_CRC_2;
    }

    //调试开关
    public static final boolean isDebug = false;

    private void print(String msg) {
    }

    private ParserState state;
    private char[] header;
    private char[] addr;
    private char[] cmd;
    private char[] crc;
    private char[] data;
    /**
     * Index of the next free payload slot, running from 0 up to len.
     */
    private int data_count;
    private int len;
    /**
     * len_char keeps the raw length digit, so the rebuilt frame repeats the input exactly instead
     * of a re-encoded number.
     */
    private char control, len_char;

    /**
     * Starts idle, waiting for '#'; data stays null until a frame with a nonzero length reaches
     * its first payload character.
     */
    public TopParser() {
        this.state = ParserState.SKY_PARSE_STATE_GOT_HEADER_1;
        this.header = new char[3];
        this.addr = new char[2];
        this.cmd = new char[3];
        this.crc = new char[2];
    }

    /**
     * Takes characters 10 to 21, which in a frame built by parseChar are the first twelve payload
     * characters (3 header + 2 address + 1 length + 1 control + 3 command = 10). It splits them
     * into three groups of four hex digits and narrows each to short, so each reads as signed
     * 16-bit: "FFFF" gives 65535, then -1, and "0100" gives 256. Returns null for a null string,
     * one shorter than 22 characters, or a non-hex group.
     */
    public static int[] getGACData(String gacData) {
        try {
            int arrayAx = (short) Integer.parseInt(gacData.substring(10, 22).substring(0, 4), 16);
            int arrayAy = (short) Integer.parseInt(gacData.substring(10, 22).substring(4, 8), 16);
            int arrayAz = (short) Integer.parseInt(gacData.substring(10, 22).substring(8, 12), 16);
            int[] ArrayA = {arrayAx, arrayAy, arrayAz};
            return ArrayA;
        } catch (Exception e) {
            return null;
        }

    }



    //状态复位
    private void resetState() {
        this.state = ParserState.SKY_PARSE_STATE_GOT_HEADER_1;
        this.len = 0;
        this.data_count = 0;
        this.data = null;
    }
    //报文帧封装
    public String parseChar(char data) {
        switch (this.state) {
            case SKY_PARSE_STATE_GOT_HEADER_1:
                // Characters other than '#' are dropped here without a reset, so noise between
                // frames is skipped.
                if (data == HEADER_1) {
                    this.header[0] = data;
                    this.state = ParserState.SKY_PARSE_STATE_GOT_HEADER_2;
                }
                break;
            case SKY_PARSE_STATE_GOT_HEADER_2:
                if ((data == HEADER_2) || (data == HEADER_2_)) {
                    this.header[1] = data;
                    this.state = ParserState.SKY_PARSE_STATE_GOT_HEADER_3;
                } else {
                    // The rejected character is not retried as a new start, so in "##tp" the
                    // second '#' is consumed by this reset and that frame is missed.
                    this.resetState();
                    print("打断 SKY_PARSE_STATE_GOT_HEADER_2");
                }
                break;
            case SKY_PARSE_STATE_GOT_HEADER_3:
                if ((data == HEADER_3) || (data == HEADER_3_)) {
                    this.header[2] = data;
                    this.state = ParserState.SKY_PARSE_STATE_GOT_ADDR_1;
                } else {
                    this.resetState();
                    print("打断 SKY_PARSE_STATE_GOT_HEADER_3");
                }
                break;
            case SKY_PARSE_STATE_GOT_ADDR_1:
                this.addr[0] = data;
                this.state = ParserState.SKY_PARSE_STATE_GOT_ADDR_2;
                break;
            case SKY_PARSE_STATE_GOT_ADDR_2:
                this.addr[1] = data;
                this.state = ParserState.SKY_PARSE_STATE_GOT_LENGTH;
                break;
            case SKY_PARSE_STATE_GOT_LENGTH:
                try {
                    // A single hex digit gives a payload of 0 to 15 characters, e.g. 'a' or 'A'
                    // gives 10; any non-hex character throws and drops the partial frame.
                    this.len = Integer.parseInt(String.valueOf(data), 16);
                    this.len_char = data;
                    this.state = ParserState.SKY_PARSE_STATE_GOT_CONTROL;
                } catch (NumberFormatException e) {
                    this.resetState();
                    print("打断 SKY_PARSE_STATE_GOT_LENGTH " + data);
                }
                break;
            case SKY_PARSE_STATE_GOT_CONTROL:
                this.control = data;
                this.state = ParserState.SKY_PARSE_STATE_GOT_CMD_1;
                break;
            case SKY_PARSE_STATE_GOT_CMD_1:
                this.cmd[0] = data;
                this.state = ParserState.SKY_PARSE_STATE_GOT_CMD_2;
                break;
            case SKY_PARSE_STATE_GOT_CMD_2:
                this.cmd[1] = data;
                this.state = ParserState.SKY_PARSE_STATE_GOT_CMD_3;
                break;
            case SKY_PARSE_STATE_GOT_CMD_3:
                this.cmd[2] = data;
                // A length of 0 goes straight to the CRC state.
                this.state = this.len > 0 ? ParserState.SKY_PARSE_STATE_GOT_DATA : ParserState.SKY_PARSE_STATE_GOT_CRC_1;
                break;
            case SKY_PARSE_STATE_GOT_DATA:
                // With a length of 0, this state is skipped and the last command char moves
                // straight on to the first CRC char.
                if (this.len > 0) {
                    if (this.data_count == 0) {
                        // Allocated on the first payload character, sized by the length digit.
                        this.data = new char[this.len];
                    }
                    this.data[this.data_count] = data;
                    this.data_count++;

                    // Stays in this state until len characters are stored; the character filling
                    // the last slot moves the parser on.
                    if (this.data_count < this.len) {
                        break;
                    }
                }
                this.state = ParserState.SKY_PARSE_STATE_GOT_CRC_1;
                break;
            case SKY_PARSE_STATE_GOT_CRC_1:
                this.crc[0] = data;
                this.state = ParserState.SKY_PARSE_STATE_GOT_CRC_2;
                break;
            case SKY_PARSE_STATE_GOT_CRC_2:
                this.crc[1] = data;
                // Rebuilds the frame in received order, so the result matches the input from '#'
                // through crc[1], header case included.
                StringBuilder builder = new StringBuilder();
                builder.append(this.header[0]);
                builder.append(this.header[1]);
                builder.append(this.header[2]);
                builder.append(this.addr[0]);
                builder.append(this.addr[1]);
                builder.append(this.len_char);
                builder.append(this.control);
                builder.append(this.cmd[0]);
                builder.append(this.cmd[1]);
                builder.append((this.cmd[2]));
                if (this.data != null && this.data.length > 0) {
                    for (int i = 0; i < this.data.length; i++) {
                        builder.append(this.data[i]);
                    }
                }
                builder.append(this.crc[0]);
                builder.append(this.crc[1]);

                this.state = ParserState.SKY_PARSE_STATE_GOT_HEADER_1;
                this.resetState();
                // The parser is already reset here, so the next call begins a new frame.
                return builder.toString();

            default:
                break;
        }
        return null;
    }
}
