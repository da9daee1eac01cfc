/*
 * Gets and sets a configuration string on the sky or RC side, passing the text as one CommandCodec
 * argument in each direction.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;

public final class ConfigCodec implements MessageCodec<String> {

    public final boolean sky;

    public ConfigCodec(boolean sky) {
        this.sky = sky;
    }

    @Override
    public byte[] buildRequest() {
        String cmd = sky ? "CMD_AIRLINK_SKY_GET_CONFIG" : "CMD_AIRLINK_RC_GET_CONFIG";
        return CommandCodec.INSTANCE.encodeArgs(cmd);
    }

    @Override
    public byte[] encode(String value) {
        // A null string produces an empty array and no command.
        if (value == null) return new byte[0];
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_CONFIG" : "CMD_AIRLINK_RC_SET_CONFIG";
        return CommandCodec.INSTANCE.encodeArgs(cmd, value);
    }

    @Override
    public String decode(byte[] bytes) {
        ParsedCommand res = CommandCodec.INSTANCE.decode(bytes);
        // Returns argument 1 exactly as parsed, without trimming.
        return res.getArgs()[1];
    }
}
