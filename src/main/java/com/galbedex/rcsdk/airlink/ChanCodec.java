/*
 * Builds the airlink set-channel command with the channel as its second argument, addressed to the
 * sky unit or the remote controller by the sky flag. A null channel encodes to an empty array, and
 * the request is always empty.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;

public final class ChanCodec implements MessageCodec<Integer> {
    public final boolean sky;

    public ChanCodec(boolean sky) { this.sky = sky; }

    @Override public byte[] buildRequest() { return new byte[0]; }

    @Override public byte[] encode(Integer value) {
        if (value == null) return new byte[0];
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_CHAN" : "CMD_AIRLINK_RC_SET_CHAN";
        return CommandCodec.INSTANCE.encodeArgs(cmd, "1", String.valueOf(value));
    }

    @Override public Integer decode(byte[] bytes) {
        return 0;
    }
}
