/*
 * Requests and parses the list of GLink sky devices only when the registered device type is G12,
 * G20, G30, G16 or TC3. Other types get an empty request and an empty array. Both buildRequest and
 * decode read DeviceRegistry on every call, so the device type must be registered before either is
 * used, and a change of type takes effect on the next call.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.airlink.GLinkSkyDevice;

public final class GLinkSkyDeviceListCodec implements MessageCodec<GLinkSkyDevice[]> {
    @Override public byte[] buildRequest() {
        DeviceType deviceType = DeviceRegistry.INSTANCE.getDeviceType();
        switch (deviceType) {
            case G12:
            case G20:
            case G30:
            case G16:
            case TC3:
                return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_LISTEN_GLINK_SKY_DEVICE");
            default:
                return new byte[0];
        }
    }

    @Override public byte[] encode(GLinkSkyDevice[] value) { return new byte[0]; }

    @Override public GLinkSkyDevice[] decode(byte[] bytes) {
        DeviceType deviceType = DeviceRegistry.INSTANCE.getDeviceType();
        switch (deviceType) {
            case G12:
            case G20:
            case G30:
            case G16:
            case TC3: {
                ParsedCommand parsed = CommandCodec.INSTANCE.decode(bytes);
                // args: [command, count, id1, id2, ...]
                String[] args = parsed.getArgs();
                // A count argument that is not an integer throws NumberFormatException.
                int deviceCount = Integer.parseInt(args[1]);
                // The count is clamped to the ids actually present and to zero. For example, count
                // 5 with args of length 5 gives 3 devices, and a negative count gives an empty
                // array.
                deviceCount = Math.max(0, Math.min(deviceCount, args.length - 2));
                GLinkSkyDevice[] devices = new GLinkSkyDevice[deviceCount];
                for (int i = 0; i < deviceCount; i++) {
                    // Each id is taken in order from args[2] onward and passed to GLinkSkyDevice
                    // lookup; a non-numeric id throws NumberFormatException.
                    devices[i] = GLinkSkyDevice.Companion.find(
                            Integer.parseInt(args[i + 2]));
                }
                return devices;
            }
            default:
                return new GLinkSkyDevice[0];
        }
    }
}
