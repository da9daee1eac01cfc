/*
 * Generic GPIO switch codec: the caller supplies a sysfs path and a device type list, and each get
 * or set passes both to GpioCommand. decode reads the third argument of the CommandCodec reply and
 * returns true only when it is exactly "1". Unlike FanPowerCommand, the path is fixed when the
 * object is built and is not looked up on each call.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.GpioCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.DeviceType;

import java.util.Objects;

public final class GpioSwitchCommand implements MessageCodec<Boolean> {
    public final String path;
    public final DeviceType[] types;

    public GpioSwitchCommand(String path, DeviceType[] types) {
        this.path = path;
        this.types = types;
    }

    /** Kotlin default-argument form: bit 2 of mask leaves types empty, so every device may switch the GPIO. */
    public GpioSwitchCommand(String path, DeviceType[] types, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(path, (mask & 2) != 0 ? new DeviceType[0] : types);
    }

    @Override
    public byte[] buildRequest() {
        return GpioCommand.INSTANCE.buildGetCommand(path, types);
    }

    @Override
    public byte[] encode(Boolean state) {
        // A null state sends nothing, so the caller gets an empty array instead of a set command.
        if (state == null) return new byte[0];
        return GpioCommand.INSTANCE.buildSetCommand(path, state, types);
    }

    @Override
    public Boolean decode(byte[] bytes) {
        String[] fields = CommandCodec.INSTANCE.decode(bytes).getArgs();

        Boolean state = Objects.equals(fields[2], "1");

        return state;
    }
}
