/*
 * Encodes the set re-rx-count command for the sky unit or the remote controller, chosen by the
 * mutable sky field. The request is empty.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;

public final class ReRxCountCodec implements MessageCodec<Integer> {
    public boolean sky;

    public ReRxCountCodec(boolean sky) { this.sky = sky; }

    @Override public byte[] buildRequest() { return new byte[0]; }

    @Override public byte[] encode(Integer value) {
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_RE_RX_COUNT" : "CMD_AIRLINK_RC_SET_RE_RX_COUNT";
        // A null count is sent as "6", so the command always carries one argument.
        if (value == null) return CommandCodec.INSTANCE.encodeArgs(cmd, "6");
        return CommandCodec.INSTANCE.encodeArgs(cmd, String.valueOf(value));
    }

    @Override public Integer decode(byte[] bytes) { return 0; }
}
