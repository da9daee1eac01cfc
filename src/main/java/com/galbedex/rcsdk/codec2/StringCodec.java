/*
 * Sends and receives text under command byte 0xAF, the same command that ByteArrayCodec uses.
 * encode wraps the text in '|' delimiters inside a payload area of fixed size. decode returns what
 * lies between the first and last '|' of the received payload.
 */
package com.galbedex.rcsdk.codec2;

import android.text.TextUtils;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import text.TextBuilder;
import kotlin.text.Charsets;

public final class StringCodec implements MessageCodec<String> {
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
    public byte[] encode(String message) {
        if (message == null) {
            return new byte[]{};
        }
        // Empty text produces no frame, so a pair of delimiters with nothing between them is never
        // built.
        if (TextUtils.isEmpty(message)) {
            return new byte[]{};
        }
        // For "ab" this gives the four UTF-8 bytes of "|ab|". If the delimited text is longer than
        // the space after index, System.arraycopy throws.
        byte[] tempData = ('|' + message + '|').getBytes(Charsets.UTF_8);
        DeviceConfig config = DeviceConfig.instance;
        byte[] data = new byte[config.getHeader().length + 3 + 200];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xAF;
        data[index++] = (byte) 0xC8;
        System.arraycopy(tempData, 0, data, index, tempData.length);
        data[data.length - 1] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public String decode(byte[] bytes) {
        int length = String2ByteArrayUtils.INSTANCE.byteToInt(bytes[DeviceConfig.instance.getHeader().length + 1]);
        length = Math.min(length, bytes.length - (DeviceConfig.instance.getHeader().length + 2));
        if (length <= 0) {
            return "";
        }
        byte[] data = new byte[length];
        System.arraycopy(bytes, DeviceConfig.instance.getHeader().length + 2, data, 0, data.length);
        // Uses the platform default charset, while encode names UTF-8 explicitly.
        String tempStr = new String(data);
        int start = tempStr.indexOf("|");
        int end = tempStr.lastIndexOf("|");
        // Zero padding after the closing delimiter is dropped, and inner '|' characters are kept,
        // so "|a|b|" decodes to "a|b". Fewer than two delimiters gives an empty string.
        if (start >= 0 && end > start) {
            return tempStr.substring(start + 1, end);
        } else {
            return "";
        }
    }
}
