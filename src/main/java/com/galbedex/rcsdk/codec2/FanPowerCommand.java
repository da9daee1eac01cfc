/*
 * Reads and sets the fan power GPIO through GpioCommand, choosing the sysfs path from the current
 * device type on each call. The read and the set both pass null as the device types argument.
 * decode takes the third argument of the CommandCodec reply and treats only "1" as on.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.GpioCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.DeviceType;

import java.util.Objects;

public final class FanPowerCommand implements MessageCodec<Boolean> {
    @Override
    public byte[] buildRequest() {
        return GpioCommand.INSTANCE.buildGetCommand(getGpioPath(), null);
    }

    @Override
    public byte[] encode(Boolean state) {
        if (state == null) return new byte[0];
        return GpioCommand.INSTANCE.buildSetCommand(getGpioPath(), state, null);
    }

    @Override
    public Boolean decode(byte[] bytes) {

        String[] fields = CommandCodec.INSTANCE.decode(bytes).getArgs();

        // Any other text, including "0", gives false, and a reply with fewer than three arguments
        // throws an index exception.
        Boolean state = Objects.equals(fields[2], "1");

        return state;
    }

    public final String getGpioPath() {

        DeviceType deviceType = DeviceRegistry.INSTANCE.getDeviceType();

        String path = "/sys/bus/platform/devices/soc:gpio-ctl/meig_fan_power_gpio103";

        // Only G30 and TC3 use the second path; every other type, and a null type, keeps the
        // default path.
        if (deviceType == DeviceType.G30 || deviceType == DeviceType.TC3) {
            path = "/sys/bus/platform/devices/soc:gpio-ctl/meig_fan_power_gpio6";
        }
        return path;
    }
}
