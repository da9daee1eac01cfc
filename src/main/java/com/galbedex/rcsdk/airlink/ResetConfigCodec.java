/*
 * Issues the reset-config command for the sky unit or the remote controller through buildRequest.
 * encode returns an empty array, and any reply decodes to a new EmptyMsg without its bytes being
 * read.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.EmptyMsg;

public final class ResetConfigCodec implements MessageCodec<EmptyMsg> {
    public final boolean sky;

    public ResetConfigCodec(boolean sky) { this.sky = sky; }

    @Override public byte[] buildRequest() {
        String cmd = sky ? "CMD_AIRLINK_SKY_RESET_CONFIG" : "CMD_AIRLINK_RC_RESET_CONFIG";
        return CommandCodec.INSTANCE.encodeArgs(cmd);
    }

    @Override public byte[] encode(EmptyMsg value) { return new byte[0]; }

    @Override public EmptyMsg decode(byte[] bytes) { return new EmptyMsg(); }
}
