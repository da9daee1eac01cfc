/*
 * Maps the four known ControlMode values to a pair of 0/1 bytes under command byte 0xA9. encode
 * and decode use the same table, and UNKNOWN stands for any value that cannot be sent or
 * recognised.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import text.TextBuilder;

public final class ControlModeCodec implements MessageCodec<ControlMode> {
    @Override
    public byte[] buildRequest() {
        DeviceConfig config = DeviceConfig.instance;
        byte[] data = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xA9;
        data[index++] = 2;
        data[index++] = 'R';
        data[index++] = 1;
        data[index] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public byte[] encode(ControlMode message) {
        if (message == null) {
            return new byte[]{};
        }
        // UNKNOWN is refused with an empty array, the same result that null gives.
        if (message == ControlMode.UNKNOWN) {
            return new byte[]{};
        }
        DeviceConfig config = DeviceConfig.instance;
        byte[] data = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xA9;
        data[index++] = 2;
        int a = 0;
        int b = 0;
        // The table is USA (1,0), JP (0,1), USA_R (0,0) and JP_R (1,1). Each of the four pairs
        // belongs to exactly one mode, so every known mode survives a round trip.
        switch (message) {
            case UNKNOWN:
                break;
            case USA:
                a = 1;
                b = 0;
                break;
            case JP:
                a = 0;
                b = 1;
                break;
            case USA_R:
                a = 0;
                b = 0;
                break;
            case JP_R:
                a = 1;
                b = 1;
                break;
        }
        data[index++] = (byte) a;
        data[index++] = (byte) b;
        data[index] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public ControlMode decode(byte[] bytes) {
        // Only a frame whose byte at H is 0xA9 is decoded; any other command byte gives UNKNOWN.
        if (bytes[DeviceConfig.instance.getHeader().length] == (byte) 0xA9) {
            byte[] data = new byte[2];
            System.arraycopy(bytes, DeviceConfig.instance.getHeader().length + 2, data, 0, data.length);
            // A pair outside the four combinations, such as (2,0), also falls through to UNKNOWN.
            if (data[0] == 1 && data[1] == 0) {
                return ControlMode.USA;
            } else if (data[0] == 0 && data[1] == 1) {
                return ControlMode.JP;
            } else if (data[0] == 0 && data[1] == 0) {
                return ControlMode.USA_R;
            } else if (data[0] == 1 && data[1] == 1) {
                return ControlMode.JP_R;
            }
        }
        return ControlMode.UNKNOWN;
    }
}
