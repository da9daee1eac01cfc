/*
 * Gets and sets a min/max power range on the sky unit or the remote controller. buildRequest sends
 * the get command, and encode sends the set command with min then max. decode reads min and max
 * from the reply's second and third arguments.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.PowerRange;

import strings.NumberParser;

public final class PowerRangeCodec implements MessageCodec<PowerRange> {
    public final boolean sky;

    public PowerRangeCodec(boolean sky) { this.sky = sky; }

    @Override public byte[] buildRequest() {
        String cmd = sky ? "CMD_AIRLINK_SKY_GET_POWER_RANGE" : "CMD_AIRLINK_RC_GET_POWER_RANGE";
        return CommandCodec.INSTANCE.encodeArgs(cmd);
    }

    @Override public byte[] encode(PowerRange value) {
        // A null range encodes to an empty array instead of a set command.
        if (value == null) return new byte[0];
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_POWER_RANGE" : "CMD_AIRLINK_RC_SET_POWER_RANGE";
        return CommandCodec.INSTANCE.encodeArgs(cmd,
                String.valueOf(value.getMin()), String.valueOf(value.getMax()));
    }

    @Override public PowerRange decode(byte[] bytes) {
        ParsedCommand parsed = CommandCodec.INSTANCE.decode(bytes);
        // Arguments 1 and 2 hold min and max, and each unparseable value becomes -1. A reply with
        // fewer than three arguments throws ArrayIndexOutOfBoundsException.
        Integer min = NumberParser.parseIntOrNull(parsed.getArgs()[1]);
        Integer max = NumberParser.parseIntOrNull(parsed.getArgs()[2]);
        return new PowerRange(
                min == null ? -1 : min,
                max == null ? -1 : max
        );
    }
}
