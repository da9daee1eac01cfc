/*
 * Builds a read frame and a write frame that carries a string, and decodes the reply payload.
 * Reads use command byte -76 with body 2, 82, 1. Writes use -75, then a one-byte length, the UTF-8
 * bytes and a checksum over the whole array.
 */
package com.galbedex.rcsdk.codec2;

import android.text.TextUtils;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import text.TextBuilder;

/**
 * Codec for a string value: the request sends the string as bytes, the reply is returned as hex.
 */
public final class StringMessageCodec implements MessageCodec<String> {

    @Override
    public byte[] buildRequest() {
        DeviceConfig config = DeviceConfig.INSTANCE;
        byte[] request = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.copyHeader(config, 0, request, 0, length, length, 1);
        request[length] = -76;
        request[index++] = 2;
        request[index++] = 82;
        request[index] = 1;
        //校验
        request[index + 1] = CodecUtils.instance.checksum(request);
        return request;
    }

    @Override
    public byte[] encode(String nativeValue) {
        if (nativeValue == null) {
            return new byte[0];
        }
        // Null and empty strings both yield an empty array instead of a frame.
        if (TextUtils.isEmpty(nativeValue)) {
            return new byte[0];
        }
        byte[] frame = nativeValue.getBytes(kotlin.text.Charsets.UTF_8);
        DeviceConfig config = DeviceConfig.INSTANCE;
        // The array holds the header, command byte, length byte, payload and checksum. For "ab" it
        // is the header plus 5 bytes, with 2 at header+1, the two data bytes after it and the
        // checksum last.
        byte[] request = new byte[config.getHeader().length + 3 + frame.length];
        int length = config.getHeader().length;
        int index = TextBuilder.copyHeader(config, 0, request, 0, length, length, 1);
        request[length] = -75;
        int dataStart = index + 1;
        // The length is stored in a single byte, so it carries the UTF-8 byte count modulo 256.
        request[index] = (byte) frame.length;
        System.arraycopy(frame, 0, request, dataStart, frame.length);
        //校验
        request[dataStart + frame.length] = CodecUtils.instance.checksum(request);
        return request;
    }

    @Override
    public String decode(byte[] bytes) {
        //取数据长度
        int length = frameLength(bytes, DeviceConfig.INSTANCE.getHeader().length + 1);
        //声明存放数据的变量
        byte[] frame = new byte[length];
        System.arraycopy(bytes, DeviceConfig.INSTANCE.getHeader().length + 2, frame, 0, length);
        // A null result from the hex helper becomes an empty string, so decode never returns null.
        String str = String2ByteArrayUtils.INSTANCE.bytes2Hex(frame);
        return str == null ? "" : str;
    }

    private static int frameLength(byte[] bytes, int lengthIndex) {
        if (bytes.length <= lengthIndex) {
            return 0;
        }
        // A length byte larger than the bytes actually received is cut down to what arrived.
        return Math.min(bytes[lengthIndex] & 0xFF, bytes.length - lengthIndex - 1);
    }
}
