/*
 * Builds and parses frames that carry one on/off flag under command byte 0xC4. Each frame is the
 * device header from DeviceConfig, a short body and a checksum from CodecUtils. buildRequest and
 * encode fill the same layout of H+5 bytes, where H is the header length, and differ only in the
 * body ('R' with 1, or 'W' with the flag).
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import text.TextBuilder;

public final class BooleanCodec implements MessageCodec<Boolean> {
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
    public byte[] encode(Boolean message) {
        if (message == null) {
            return new byte[]{};
        }
        boolean data = message;
        DeviceConfig config = DeviceConfig.instance;
        byte[] bytes = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, bytes, 0, length, length, 1);
        bytes[length] = (byte) 0xC4;
        bytes[index++] = 2;
        bytes[index++] = 'W';
        // True is sent as 1 and false as 0.
        bytes[index++] = data ? (byte) 1 : 0;
        bytes[index] = CodecUtils.instance.checksum(bytes);
        return bytes;
    }

    @Override
    public Boolean decode(byte[] bytes) {
        // Copies the two bytes that start at H+2, so a reply shorter than H+4 bytes makes
        // System.arraycopy throw.
        byte[] data = new byte[2];
        System.arraycopy(bytes, DeviceConfig.instance.getHeader().length + 2, data, 0, data.length);
        // Only the first copied byte is used, and only the value exactly 1 reads as true.
        return data[0] == 1;
    }
}
