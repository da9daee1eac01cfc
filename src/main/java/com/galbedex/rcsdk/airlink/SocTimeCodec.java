package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;

/**
 * Sets the SoC clock. There is no read request and replies carry no value.
 */
public final class SocTimeCodec implements MessageCodec<Long> {

    @Override
    public byte[] buildRequest() {
        // Empty on purpose, since the clock cannot be read back.
        return new byte[0];
    }

    @Override
    public byte[] encode(final Long value) {
        // A null time produces an empty frame instead of a command.
        if (value == null) return new byte[0];
        return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SET_GR03_SOC_TIME", String.valueOf(value));
    }

    @Override
    public Long decode(final byte[] bytes) {
        // Replies carry no value, so this always reports 0.
        return 0L;
    }
}
