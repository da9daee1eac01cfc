/*
 * Gets and sets open-loop or closed-loop power mode on the sky or RC side, carried as "0" or "1".
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.PowerMode;
import kotlin.jvm.internal.Intrinsics;

public final class PowerModeCodec implements MessageCodec<PowerMode> {
    public final boolean sky;

    public PowerModeCodec(boolean sky) {
        this.sky = sky;
    }

    @Override
    public byte[] buildRequest() {
        String cmd = sky ? "CMD_AIRLINK_SKY_GET_POWER_MODE" : "CMD_AIRLINK_RC_GET_POWER_MODE";
        return CommandCodec.INSTANCE.encodeArgs(cmd);
    }

    @Override
    public byte[] encode(PowerMode value) {
        if (value == null) return new byte[0];
        String cmd = sky ? "CMD_AIRLINK_SKY_SET_POWER_MODE" : "CMD_AIRLINK_RC_SET_POWER_MODE";
        // Only OPEN_LOOP_MODE sends "0"; CLOSE_LOOP_MODE and UNKNOWN both send "1".
        String ip = value == PowerMode.OPEN_LOOP_MODE ? "0" : "1";
        return CommandCodec.INSTANCE.encodeArgs(cmd, ip);
    }

    @Override
    public PowerMode decode(byte[] bytes) {
        // The bytes are decoded again for the second comparison; "0" and "1" map to the two modes,
        // and any other text, including "1" with padding spaces, gives UNKNOWN.
        return  Intrinsics.areEqual(CommandCodec.INSTANCE.decode(bytes).getArgs()[1], "0") ? PowerMode.OPEN_LOOP_MODE
                : Intrinsics.areEqual(CommandCodec.INSTANCE.decode(bytes).getArgs()[1], "1") ? PowerMode.CLOSE_LOOP_MODE
                : PowerMode.UNKNOWN;
    }
}
