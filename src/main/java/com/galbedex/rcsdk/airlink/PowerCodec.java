/*
 * Gets and sets the power value on the sky or RC side as a decimal integer argument.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;

public final class PowerCodec implements MessageCodec<Integer> {
    public final boolean sky;

    public PowerCodec(boolean sky) {
        this.sky = sky;
    }

    @Override
    public byte[] buildRequest() {
        String cmd = sky ? "CMD_AIRLINK_SKY_GET_POWER" : "CMD_AIRLINK_RC_GET_POWER";
        return CommandCodec.INSTANCE.encodeArgs(cmd);
    }

    @Override
    public byte[] encode(Integer power) {
        // A null value gives an empty array; otherwise the number is sent as decimal text, so 17
        // is sent as "17".
        if (power == null) return new byte[0];
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_POWER" : "CMD_AIRLINK_RC_SET_POWER";
        String ip = String.valueOf(power);
        return CommandCodec.INSTANCE.encodeArgs(cmd, ip);
    }

    @Override
    public Integer decode(byte[] bytes) {
        ParsedCommand res = CommandCodec.INSTANCE.decode(bytes);
        // Argument 1 must be a plain decimal integer, otherwise NumberFormatException is thrown.
        return Integer.parseInt(res.getArgs()[1]);
    }
}
