/*
 * Encodes the set-band-mode command for the sky or RC side as a single "1" or "0" argument.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;
import kotlin.jvm.internal.Intrinsics;

public final class BandModeCodec implements MessageCodec<Boolean> {

    public final boolean sky;

    public BandModeCodec(boolean sky) {
        this.sky = sky;
    }

    @Override
    public byte[] buildRequest() {
        return new byte[0];
    }

    @Override
    public byte[] encode(Boolean value) {
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_BAND_MODE" : "CMD_AIRLINK_RC_SET_BAND_MODE";
        // Null and false both send "0", unlike FrameChangeCodec where null sends "1".
        if (Intrinsics.areEqual(value, Boolean.TRUE)) {
            return CommandCodec.INSTANCE.encodeArgs(cmd, "1");
        }else {
            return CommandCodec.INSTANCE.encodeArgs(cmd, "0");
        }
    }

    @Override
    public Boolean decode(byte[] bytes) {
        return false;
    }

    public final boolean isSky() {
        return sky;
    }
}
