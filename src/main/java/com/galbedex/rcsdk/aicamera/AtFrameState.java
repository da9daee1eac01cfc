package com.galbedex.rcsdk.aicamera;

/**
 * AT 命令帧状态
 * 每个状态对应其期望的字节：帧起始符 A、T、+ 与帧结束符 \r
 *
 * @property code 该状态期望的字节
 */
public enum AtFrameState {
    /**
     * Each state holds the byte it waits for; R's '\r' closes the frame.
     */
    A((byte) 'A'),
    T((byte) 'T'),
    ADD((byte) '+'),
    R((byte) '\r');

    public final byte code;

    AtFrameState(byte code) {
        this.code = code;
    }

    public static final AtFrameState[] allStates() {
        return new AtFrameState[]{A, T, ADD, R};
    }

    public final byte getCode() {
        return code;
    }

}
