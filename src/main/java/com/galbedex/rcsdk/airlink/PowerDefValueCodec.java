/*
 * Gets and sets a seven-field power settings record on the sky or RC side. Encoding sends the
 * fields in the order min, max, auto flag, auto init, auto reset, manual init, manual reset. A
 * record equal field by field to PowerDefValue.RESET is replaced by seven "255" arguments.
 * Decoding checks argument 0, then reads the same order from arguments 1 to 7.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.PowerDefValue;
import strings.NumberParser;

public final class PowerDefValueCodec implements MessageCodec<PowerDefValue> {

    public final boolean sky;

    public PowerDefValueCodec(boolean sky) {
        this.sky = sky;
    }

    @Override
    public byte[] buildRequest() {
        String cmd = sky ? "CMD_AIRLINK_SKY_GET_POWER_DEF_VALUE" : "CMD_AIRLINK_RC_GET_POWER_DEF_VALUE";
        return CommandCodec.INSTANCE.encodeArgs(cmd);
    }

    @Override
    public byte[] encode(PowerDefValue value) {
        if (value == null) return new byte[0];

        String cmd = sky ? "CMD_AIRLINK_SKY_SET_POWER_DEF_VALUE" : "CMD_AIRLINK_RC_SET_POWER_DEF_VALUE";
        // Each field is compared with the RESET companion value one by one, so the record counts
        // as a reset only when all seven fields agree.
        boolean isReset = (value.getMin() == PowerDefValue.Companion.getRESET().getMin()
                && value.getMax() == PowerDefValue.Companion.getRESET().getMax()
                && value.is_auto() == PowerDefValue.Companion.getRESET().is_auto()
                && value.getAuto_init() == PowerDefValue.Companion.getRESET().getAuto_init()
                && value.getAuto_reset() == PowerDefValue.Companion.getRESET().getAuto_reset()
                && value.getManu_init() == PowerDefValue.Companion.getRESET().getManu_init()
                && value.getManu_reset() == PowerDefValue.Companion.getRESET().getManu_reset());
        if (isReset) {
            return CommandCodec.INSTANCE.encodeArgs(cmd, "255", "255", "255", "255", "255", "255", "255");
        }else {
            // For example, min 5, max 20, auto true, auto init 10, auto reset 10, manual init 15
            // and manual reset 15 send "5", "20", "1", "10", "10", "15", "15".
            return CommandCodec.INSTANCE.encodeArgs(cmd,
                    String.valueOf(value.getMin()),
                    String.valueOf(value.getMax()),
                    String.valueOf(value.is_auto() ? 1 : 0),
                    String.valueOf(value.getAuto_init()),
                    String.valueOf(value.getAuto_reset()),
                    String.valueOf(value.getManu_init()),
                    String.valueOf(value.getManu_reset()));
        }
    }

    @Override
    public PowerDefValue decode(byte[] bytes) {
        ParsedCommand res = CommandCodec.INSTANCE.decode(bytes);
        // Argument 0 must parse to exactly 1; a null or any other value gives the record with
        // every number at -1 and auto false.
        Integer success = NumberParser.parseIntOrNull(res.getArgs()[0]);
        if (success != null && success == 1) {
            // A field for which parseIntOrNull returns null becomes -1, and auto is true only for
            // exactly 1; the reply needs at least eight arguments, otherwise the array access
            // throws.
            Integer min = NumberParser.parseIntOrNull(res.getArgs()[1]);
            Integer max = NumberParser.parseIntOrNull(res.getArgs()[2]);
            Integer auto  = NumberParser.parseIntOrNull(res.getArgs()[3]);
            Integer autoInit = NumberParser.parseIntOrNull(res.getArgs()[4]);
            Integer autoReset = NumberParser.parseIntOrNull(res.getArgs()[5]);
            Integer manuInit = NumberParser.parseIntOrNull(res.getArgs()[6]);
            Integer manuReset = NumberParser.parseIntOrNull(res.getArgs()[7]);
            PowerDefValue value = new PowerDefValue(min == null ? -1 : min,
                    max == null ? -1 : max,
                    auto != null && auto == 1, autoInit == null ? -1 : autoInit,
                    autoReset == null ? -1 : autoReset,
                    manuInit == null ? -1 : manuInit,
                    manuReset == null ? -1 : manuReset
            );
            return value;
        }else {
            return new PowerDefValue(-1, -1, false, -1, -1, -1, -1);
        }
    }
}
