/*
 * Builds the set command for automatic MCS with a duration, taking the sky or RC command name from
 * the flag fixed at construction; only the encode side builds a command.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.SetAutoAndDuration;

public final class AutoMcsDurationCodec implements MessageCodec<SetAutoAndDuration> {

    public final boolean sky;

    public AutoMcsDurationCodec(boolean sky) {
        this.sky = sky;
    }

    @Override
    public byte[] buildRequest() {
        return new byte[0];
    }

    @Override
    public byte[] encode(SetAutoAndDuration value) {
        // A true sky flag picks the SKY command name, otherwise the RC one is used.
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_AUTO_MCS_DURATION" : "CMD_AIRLINK_RC_SET_AUTO_MCS_DURATION";
        String auto = "0";
        if (value != null && value.isAuto()) auto = "1";
        // A null value sends auto "0" and duration "5000"; a value with isAuto true and
        // getDurationMs 3000 sends arguments "1" and "3000".
        String duration = "5000";
        if (value != null) duration = String.valueOf(value.getDurationMs());

        return CommandCodec.INSTANCE.encodeArgs(cmd, auto, duration);
    }

    @Override
    public SetAutoAndDuration decode(byte[] bytes) {
        return new SetAutoAndDuration(false, -1);
    }

    public final boolean isSky() {
        return sky;
    }
}
