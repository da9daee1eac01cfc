/*
 * Converts a tone volume and a long-press flag to and from two payload bytes under command byte
 * 0xC4, the same command that BooleanCodec uses. decode does not check which command a reply
 * carries.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.remotecontroller.ToneAndLongPress;
import com.galbedex.rcsdk.common.remotecontroller.ToneVolume;
import text.TextBuilder;

public final class ToneAndLongPressCodec implements MessageCodec<ToneAndLongPress> {

    @Override
    public byte[] buildRequest() {
        DeviceConfig config = DeviceConfig.instance;
        byte[] data = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xC4;
        data[index++] = 2;
        data[index++] = 'R';
        data[index++] = 1;
        data[index] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public byte[] encode(ToneAndLongPress message) {
        if (message == null) {
            return new byte[]{};
        }
        // An UNKNOWN tone is refused with an empty array, as null is.
        if (message.getTone() == ToneVolume.UNKNOWN) {
            return new byte[]{};
        }
        DeviceConfig config = DeviceConfig.instance;
        byte[] data = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xC4;
        data[index++] = 2;
        // The cast keeps only the low eight bits of the tone value.
        data[index++] = (byte) message.getTone().getValue();
        data[index++] = message.getLongPress() ? (byte) 1 : 0;
        data[index] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public ToneAndLongPress decode(byte[] bytes) {
        byte[] data = new byte[2];
        System.arraycopy(bytes, DeviceConfig.instance.getHeader().length + 2, data, 0, data.length);
        // The first byte goes to ToneVolume's valueOf as a signed byte, and long press is true
        // only when the second byte is exactly 1. A reply shorter than H+4 bytes makes
        // System.arraycopy throw.
        return new ToneAndLongPress(ToneVolume.Companion.valueOf(data[0]), data[1] == 1);
    }
}
