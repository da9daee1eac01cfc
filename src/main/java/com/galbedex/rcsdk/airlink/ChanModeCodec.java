/*
 * Encodes the set-channel-mode command for the sky unit or the remote controller as a single "1"
 * or "0" argument, and builds an empty request.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;

public final class ChanModeCodec implements MessageCodec<Boolean> {
    public final boolean sky;

    public ChanModeCodec(boolean sky) { this.sky = sky; }

    @Override public byte[] buildRequest() { return new byte[0]; }

    @Override public byte[] encode(Boolean value) {
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_CHANMODE" : "CMD_AIRLINK_RC_SET_CHANMODE";
        // Boolean.TRUE.equals treats null as false, so a null value sends "0" instead of throwing.
        if (Boolean.TRUE.equals(value)) return CommandCodec.INSTANCE.encodeArgs(cmd, "1");
        return CommandCodec.INSTANCE.encodeArgs(cmd, "0");
    }

    @Override public Boolean decode(byte[] bytes) {
        return false;
    }
}
