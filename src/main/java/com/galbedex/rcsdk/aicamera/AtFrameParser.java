package com.galbedex.rcsdk.aicamera;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pulls one "AT+...\r" frame at a time out of a byte stream. State and buffer persist between
 * calls.
 */
final public class AtFrameParser {
    public byte[] buffer = new byte[200];
    public int count;
    public AtFrameState state = AtFrameState.A;
    /**
     * How many bytes the last parseFrame call read: up to and including the returned frame's '\r',
     * or all of them when it returned null.
     */
    public int used;

    /**
     * 解析 AT 命令帧（格式：AT+xxx\r）
     * 适用于协议中带帧起止标识（A/T/+/\r）的完整结构
     *
     * @param datas 输入字节流
     * @return 返回完整 AT 帧，未完成则返回 null
     */
    @Nullable
    public final byte[] parseFrame(@NotNull byte[] datas) {
        Intrinsics.checkNotNullParameter(datas, "datas");

        // Returns on the first complete frame. The remaining bytes of datas are not parsed, so the
        // caller must feed them again, from index used.
        used = 0;
        for (byte b : datas) {
            used++;

            AtFrameState atFrameState = state;
            if (atFrameState == null) continue;
            switch (atFrameState) {

                // Bytes before an 'A' are skipped.
                case A:
                    if (atFrameState.getCode() == b) {
                        count = 0;
                        buffer[count] = b;
                        state = AtFrameState.T;
                    }
                    break;
                case T:
                    if (atFrameState.getCode() == b) {
                        count = 1;
                        buffer[count] = b;
                        state = AtFrameState.ADD;
                    } else {
                        state = AtFrameState.A;
                    }
                    break;
                case ADD:
                    if (atFrameState.getCode() == b) {
                        count = 2;
                        buffer[count] = b;
                        state = AtFrameState.R;
                    } else {
                        state = AtFrameState.A;
                    }
                    break;
                case R:
                    // count starts at 2 after '+', so the first body byte lands at 3.
                    count++;

                    // Frames that would pass index 180 are dropped. The longest result is 181
                    // bytes including "AT+" and "\r", which fits the 200-byte buffer.
                    if (count > 180) {
                        count = 0;
                        state = AtFrameState.A;
                        continue;
                    }

                    buffer[count] = b;

                    if (atFrameState.getCode() == b) {
                        state = AtFrameState.A;
                        // The result includes the leading "AT+" and the trailing '\r'.
                        byte[] result = new byte[count + 1];
                        System.arraycopy(buffer, 0, result, 0, result.length);
                        return result;
                    }
                    break;
            }
        }
        return null;
    }

}
