/*
 * Reads the MAC text with a fixed RC get command and writes it with a set command that has no sky
 * or RC variant.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;

public final class MacCodec implements MessageCodec<String> {
    @Override
    public byte[] buildRequest() {
        return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_RC_GET_MAC");
    }

    @Override
    public byte[] encode(String value) {
        String cmd = "CMD_AIRLINK_SET_MAC";
        // String.valueOf turns a null value into the text "null", and that text is sent as the
        // argument.
        String ip = String.valueOf(value);
        return CommandCodec.INSTANCE.encodeArgs(cmd, ip);
    }

    @Override
    public String decode(byte[] bytes) {
        ParsedCommand res = CommandCodec.INSTANCE.decode(bytes);
        // Returns argument 1 unchanged.
        return res.getArgs()[1];
    }
}
