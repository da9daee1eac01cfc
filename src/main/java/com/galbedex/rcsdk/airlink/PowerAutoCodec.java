/*
 * Gets and sets the automatic power switch on the sky or RC side, carrying the state as "1" or
 * "0".
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import kotlin.jvm.internal.Intrinsics;

public final class PowerAutoCodec implements MessageCodec<Boolean> {

    public final boolean sky;

    public PowerAutoCodec(boolean sky) {
        this.sky = sky;
    }

    @Override
    public byte[] buildRequest() {
        String cmd = sky ? "CMD_AIRLINK_SKY_GET_POWER_AUTO" : "CMD_AIRLINK_RC_GET_POWER_AUTO";
        return CommandCodec.INSTANCE.encodeArgs(cmd);
    }

    @Override
    public byte[] encode(Boolean value) {
        // A null value produces no command, unlike AutoMcsCodec, which sends "0" for null.
        if (value == null) return new byte[0];
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_POWER_AUTO" : "CMD_AIRLINK_RC_SET_POWER_AUTO";
        String ip = "0";
        if(value) ip = "1";
        return CommandCodec.INSTANCE.encodeArgs(cmd, ip);
    }

    @Override
    public Boolean decode(byte[] bytes) {
        ParsedCommand res = CommandCodec.INSTANCE.decode(bytes);
        // Only an exact "1" in argument 1 decodes as true; any other text gives false.
        return Intrinsics.areEqual(res.getArgs()[1], "1");
    }
}
