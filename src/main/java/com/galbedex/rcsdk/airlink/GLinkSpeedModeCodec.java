package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.GLinkSpeedMode;

/**
 * Reads and sets the air link speed mode. Replies are only parsed on device types that report it;
 * all others are treated as {@link GLinkSpeedMode#NORMAL}.
 */
public final class GLinkSpeedModeCodec implements MessageCodec<GLinkSpeedMode> {

    @Override
    public byte[] buildRequest() {
        return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_GET_SPEED_MODE");
    }

    @Override
    public byte[] encode(final GLinkSpeedMode value) {
        // A null value is sent as the literal text "null", not left out of the command.
        String param = String.valueOf(value == null ? null : value.getValue());
        return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SET_SPEED_MODE", param);
    }

    @Override
    public GLinkSpeedMode decode(final byte[] bytes) {
        // Only these device types get their reply parsed; a reply that is malformed or short on
        // those types throws rather than falling back to NORMAL.
        return switch (DeviceRegistry.INSTANCE.getDeviceType()) {
            case G12, G20, G30, TC3, G16 ->
                    GLinkSpeedMode.Companion.find(Integer.parseInt(CommandCodec.INSTANCE.decode(bytes).getArgs()[1]));
            default -> GLinkSpeedMode.NORMAL;
        };
    }
}
