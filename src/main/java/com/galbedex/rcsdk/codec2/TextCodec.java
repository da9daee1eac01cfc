/*
 * Requests and decodes a UTF-8 text value framed after the DeviceConfig header with marker 0xA1.
 * buildRequest sends the read frame, and encode always returns an empty array. decode cuts the
 * text out of the reply using its length byte.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;

import java.nio.charset.Charset;

public final class TextCodec implements MessageCodec<String> {
    @Override
    public byte[] buildRequest() {
        byte[] byteArray = new byte[DeviceConfig.INSTANCE.getHeader().length + 5];

        int count = 0;

        for (int j = 0; j < DeviceConfig.INSTANCE.getHeader().length; j++) {
            byteArray[count++] = DeviceConfig.INSTANCE.getHeader()[j];
        }
        byteArray[count++] = (byte) 0xA1;
        byteArray[count++] = 2;
        byteArray[count++] = 'R';
        byteArray[count++] = 1;
        // The checksum goes in the last of the five bytes after the header and is computed while
        // that slot still holds zero.
        byteArray[byteArray.length - 1] = CodecUtils.instance.checksum(byteArray);
        return byteArray;
    }

    @Override
    public byte[] encode(String data) {
        return new byte[0];
    }

    @Override
    public String decode(byte[] bytes) {
        // The text length is the length byte minus 2, because two leading payload bytes are
        // skipped. The length is read unsigned and kept between zero and the bytes received.
        int available = Math.max(bytes.length - (DeviceConfig.INSTANCE.getHeader().length + 2 + 2), 0);
        int textLength = Math.max((bytes[DeviceConfig.INSTANCE.getHeader().length + 1] & 0xFF) - 2, 0);
        // Example with a four-byte header: a length byte of 7 gives a textLength of 5 and the text
        // starts at offset 8. A 12-byte reply leaves only 4 bytes available, so 4 bytes are
        // decoded.
        byte[] result = new byte[Math.min(textLength, available)];
        System.arraycopy(bytes, DeviceConfig.INSTANCE.getHeader().length + 2 + 2, result, 0, result.length);
        return new String(result, Charset.forName("utf-8"));
    }
}
