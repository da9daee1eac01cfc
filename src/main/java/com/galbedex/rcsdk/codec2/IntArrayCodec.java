/*
 * Reads a list of two-byte values from replies to command 0xB1. encode returns an empty array for
 * every input, so only buildRequest and decode produce content.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import text.TextBuilder;

public final class IntArrayCodec implements MessageCodec<int[]> {
    @Override
    public byte[] buildRequest() {
        DeviceConfig config = DeviceConfig.instance;
        byte[] data = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xB1;
        data[index++] = 2;
        data[index++] = 'R';
        data[index++] = 1;
        data[index] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public byte[] encode(int[] message) {
        return new byte[]{};
    }

    @Override
    public int[] decode(byte[] bytes) {
        // Sign extension of the raw byte makes lengths of 0x80 and above negative, and the clamp
        // below turns them into 0.
        int length = bytes[DeviceConfig.instance.getHeader().length + 1];
        length = Math.max(0, Math.min(length, bytes.length - (DeviceConfig.instance.getHeader().length + 2)));
        // Each value uses two payload bytes, so an odd length drops the last byte. For example, a
        // length of 5 gives 2 values.
        int[] result = new int[length / 2];
        byte[] data = new byte[4];
        // The first two positions stay zero, so bytes2int always sees each pair in the last two
        // positions of a four-byte buffer.
        data[0] = 0;
        data[1] = 0;
        for (int i = 0; i < result.length; i++) {
            data[2] = bytes[DeviceConfig.instance.getHeader().length + 2 + i * 2];
            data[3] = bytes[DeviceConfig.instance.getHeader().length + 2 + i * 2 + 1];
            result[i] = String2ByteArrayUtils.INSTANCE.bytes2int(data);
        }
        return result;
    }
}
