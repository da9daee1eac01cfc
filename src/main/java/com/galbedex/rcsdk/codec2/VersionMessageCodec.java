/*
 * Builds the version read request with command byte -95 and parses a two-byte reply into a dotted
 * string. encode always returns an empty array, so this value has no write frame.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import text.TextBuilder;

/**
 * 描述：请求版本号Codec
 */
public final class VersionMessageCodec implements MessageCodec<String> {

    @Override
    public byte[] buildRequest() {
        DeviceConfig config = DeviceConfig.INSTANCE;
        byte[] request = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.copyHeader(config, 0, request, 0, length, length, 1);
        request[length] = -95;
        request[index++] = 2;
        request[index++] = 82;
        request[index] = 1;
        //校验
        request[index + 1] = CodecUtils.instance.checksum(request);
        return request;
    }

    @Override
    public byte[] encode(String nativeValue) {
        return new byte[0];
    }

    @Override
    public String decode(byte[] bytes) {
        //声明存放数据的变量
        byte[] frame = new byte[2];
        // Takes the two bytes after the length byte without checking that length, so the reply
        // must hold at least the header plus four bytes or arraycopy throws.
        System.arraycopy(bytes, DeviceConfig.INSTANCE.getHeader().length + 2, frame, 0, 2);
        // The bytes are signed: 1 and 5 give "1.5", while a byte of 0xC8 would print as -56.
        return frame[0] + "." + frame[1];
    }
}
