/*
 * Encodes the get and set commands for the automatic MCS switch and decodes the reply into a
 * Boolean, all through the shared CommandCodec text-argument format.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import kotlin.jvm.internal.Intrinsics;

public final class AutoMcsCodec implements MessageCodec<Boolean> {
    @Override
    public byte[] buildRequest() {
        return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_GET_AUTO_MCS");
    }

    @Override
    public byte[] encode(Boolean value) {
        String cmd = "CMD_AIRLINK_SET_AUTO_MCS";
        String ip;
        // A null or false value sends "0"; only Boolean.TRUE sends "1".
        if (Intrinsics.areEqual(value, Boolean.TRUE)) {
            ip = "1";
        }else {
            ip = "0";
        }
        return CommandCodec.INSTANCE.encodeArgs(cmd, ip);
    }

    @Override
    public Boolean decode(byte[] bytes) {
        ParsedCommand res = CommandCodec.INSTANCE.decode(bytes);
        // Only an exact "1" in argument 1 gives true and any other text gives false, while a reply
        // with fewer than two arguments throws ArrayIndexOutOfBoundsException.
        return Intrinsics.areEqual(res.getArgs()[1], "1");
    }
}
