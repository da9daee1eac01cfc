/*
 * Encodes the set-frame-change-duration command for the sky unit or the remote controller as a
 * change flag followed by a duration in milliseconds. The target comes from the sky field, which
 * is mutable and is read on each encode.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.SetFrameChangeDuration;

public final class FrameChangeDurationCodec implements MessageCodec<SetFrameChangeDuration> {
    public boolean sky;

    public FrameChangeDurationCodec(boolean sky) { this.sky = sky; }

    @Override public byte[] buildRequest() { return new byte[0]; }

    @Override public byte[] encode(SetFrameChangeDuration value) {
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_FRAME_CHANGE_DURATION"
                : "CMD_AIRLINK_RC_SET_FRAME_CHANGE_DURATION";
        // A null value gives flag "0" and a duration of 5000, so the command always carries two
        // arguments.
        String changeFlag = (value != null && value.isChange()) ? "1" : "0";
        String durationMs = String.valueOf(value == null ? 5000 : value.getDurationMs());
        return CommandCodec.INSTANCE.encodeArgs(cmd, changeFlag, durationMs);
    }

    @Override public SetFrameChangeDuration decode(byte[] bytes) {
        return new SetFrameChangeDuration(false, -1);
    }
}
