/*
 * Encodes the set-frame-change command for the sky or RC side as a "1" or "0" argument.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;

public final class FrameChangeCodec implements MessageCodec<Boolean> {
    /**
     * The field is not final, so changing it after construction switches the next encode to the
     * other command name.
     */
    public boolean sky;

    public FrameChangeCodec(boolean sky) {
        this.sky = sky;
    }

    @Override
    public byte[] buildRequest() {
        return new byte[0];
    }

    @Override
    public byte[] encode(Boolean value) {
        String cmd;
        if (this.sky) {
            cmd = "CMD_AIRLINK_SKY_SET_FRAME_CHANGE";
        }else {
            cmd = "CMD_AIRLINK_RC_SET_FRAME_CHANGE";
        }
        // a true (or null) value sends "1", false sends "0"
        if (value == null || value) {
            return CommandCodec.INSTANCE.encodeArgs(cmd, "1");
        }else {
            return CommandCodec.INSTANCE.encodeArgs(cmd, "0");
        }
    }

    @Override
    public Boolean decode(byte[] bytes) {
        return false;
    }
}
