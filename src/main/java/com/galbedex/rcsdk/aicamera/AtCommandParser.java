/*
 * Extracts AT+ commands from raw bytes. A state machine requires 'A', 'T' and '+' in order, then
 * buffers every byte up to a carriage return and passes each command found in that buffer to the
 * callback. State and buffer persist across feed calls, so one command can span several arrays.
 * feed is synchronized, so concurrent callers do not interleave that shared state.
 */
package com.galbedex.rcsdk.aicamera;

import kotlin.text.Charsets;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AtCommandParser {

    public enum AtParseState {
        A((byte) 'A'),
        T((byte) 'T'),
        ADD((byte) '+'),
        R((byte) '\r');

        public final byte code;

        AtParseState(byte code) {
            this.code = code;
        }

        /**
         * Returns a new array on each call, so callers may modify it.
         */
        public static final AtParseState[] allStates() {
            return new AtParseState[]{A, T, ADD, R};
        }

        public final byte getCode() {
            return code;
        }
    }

    /**
     * The next byte expected. In state R, any byte other than '\r' is appended to the buffer.
     */
    public AtParseState state = AtParseState.A;

    public int bufferLength;
    /**
     * Holds 'AT+' and the command body, never the closing '\r'. When it is full, the next store
     * first calls reset, which empties it and returns the state to A.
     */
    public final byte[] buffer = new byte[512];

    public final void reset() {
        bufferLength = 0;
        state = AtParseState.A;
    }

    /**
     * 解析输入数据中的 AT 指令并通过回调逐条返回
     *
     * @param datas    输入数据
     * @param callback 指令回调
     */
    public final synchronized void feed(@NotNull byte[] datas, @NotNull Function1<? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(datas, "datas");
        Intrinsics.checkNotNullParameter(callback, "callback");
        for (byte b : datas) {
            switch (state) {
                case A:
                    // In the three prefix states, a mismatch resets and drops that byte, so it is
                    // not re-tested as a new 'A'.
                    if (AtParseState.A.getCode() == b) {
                        if (bufferLength >= buffer.length)
                            reset();
                        buffer[bufferLength++] = b;
                        state = AtParseState.T;
                    } else
                        reset();
                    break;
                case T:
                    if (AtParseState.T.getCode() == b) {
                        if (bufferLength >= buffer.length)
                            reset();
                        buffer[bufferLength++] = b;
                        state = AtParseState.ADD;
                    } else
                        reset();
                    break;
                case ADD:
                    if (AtParseState.ADD.getCode() == b) {
                        if (bufferLength >= buffer.length)
                            reset();
                        buffer[bufferLength++] = b;
                        state = AtParseState.R;
                    } else
                        reset();
                    break;
                case R:
                    if (AtParseState.R.getCode() == b) {
                        state = AtParseState.A;
                        byte[] bytes = new byte[bufferLength];
                        System.arraycopy(buffer, 0, bytes, 0, bufferLength);
                        reset();
                        String command = new String(bytes, StandardCharsets.UTF_8);
                        // Strips any '\n' captured in the body; '\r' never reaches the buffer.
                        command = command.replace("\r", "").replace("\n", "");
                        // Splitting on the literal AT+ lets one buffer carry several commands.
                        // "AT+A=1AT+B" splits into "", "A=1" and "B"; the empty piece is skipped,
                        // and the callback receives "AT+A=1\r" and then "AT+B\r".
                        String[] commandArray = command.split("AT\\+");
                        for (String string : commandArray) {
                            if (string.length() > 0)
                                callback.invoke("AT+" + string + "\r");
                        }
                        break;
                    }
                    if (bufferLength >= buffer.length)
                        reset();
                    buffer[bufferLength++] = b;
                    break;
            }
        }
    }
}
