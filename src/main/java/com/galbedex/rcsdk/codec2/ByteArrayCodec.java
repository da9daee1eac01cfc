/*
 * Sends and receives raw byte blocks under command byte 0xAF. Outgoing data goes through packBytes
 * into a payload area of fixed size. decode trusts the length byte only up to the number of bytes
 * actually received.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import text.TextBuilder;

public final class ByteArrayCodec implements MessageCodec<byte[]> {
    @Override
    public byte[] buildRequest() {
        DeviceConfig config = DeviceConfig.instance;
        byte[] data = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xAF;
        data[index++] = 2;
        data[index++] = 'R';
        data[index++] = 1;
        data[index] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public byte[] encode(byte[] message) {
        return packBytes(message);
    }

    @Override
    public byte[] decode(byte[] bytes) {
        // For example, with H=2, a length byte that converts to 200 on a 10-byte reply is cut to
        // 10-4 = 6. A result of zero or less returns an empty array.
        int length = String2ByteArrayUtils.INSTANCE.byteToInt(bytes[DeviceConfig.instance.getHeader().length + 1]);
        length = Math.min(length, bytes.length - (DeviceConfig.instance.getHeader().length + 2));
        if (length <= 0) {
            return new byte[]{};
        }
        byte[] data = new byte[length];
        System.arraycopy(bytes, DeviceConfig.instance.getHeader().length + 2, data, 0, data.length);
        return data;
    }

    public byte[] packBytes(byte[] message) {
        if (message == null) {
            return new byte[]{};
        }
        DeviceConfig config = DeviceConfig.instance;
        // The payload area is 200 bytes whatever the message length. Unused bytes stay zero and
        // the checksum always goes in the final byte. A message too long for the area makes
        // System.arraycopy throw.
        byte[] data = new byte[config.getHeader().length + 3 + 200];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xAF;
        // 0xC8 is 200, the fixed size of the payload area, not the length of message.
        data[index++] = (byte) 0xC8;
        System.arraycopy(message, 0, data, index, message.length);
        data[data.length - 1] = CodecUtils.instance.checksum(data);
        return data;
    }
}
