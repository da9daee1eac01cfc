/*
 * Reads and sets the RF-enable switch on the sky unit or the remote controller. The request
 * carries the get command, and encode sends the set command with "1" or "0". decode treats
 * argument 1 equal to "1" as enabled.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;

public final class RfEnableCodec implements MessageCodec<Boolean> {
    public final boolean sky;

    public RfEnableCodec(boolean sky) { this.sky = sky; }

    @Override public byte[] buildRequest() {
        String cmd = sky ? "CMD_AIRLINK_SKY_GET_RF_ENABLE" : "CMD_AIRLINK_RC_GET_RF_ENABLE";
        return CommandCodec.INSTANCE.encodeArgs(cmd);
    }

    @Override public byte[] encode(Boolean value) {
        // Null encodes to an empty array, not to a disable command.
        if (value == null) return new byte[0];
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_RF_ENABLE" : "CMD_AIRLINK_RC_SET_RF_ENABLE";
        String flag = Boolean.TRUE.equals(value) ? "1" : "0";
        return CommandCodec.INSTANCE.encodeArgs(cmd, flag);
    }

    @Override public Boolean decode(byte[] bytes) {
        ParsedCommand parsed = CommandCodec.INSTANCE.decode(bytes);
        // Any value other than exactly "1" decodes as false. A reply with fewer than two arguments
        // throws ArrayIndexOutOfBoundsException.
        return "1".equals(parsed.getArgs()[1]);
    }
}
