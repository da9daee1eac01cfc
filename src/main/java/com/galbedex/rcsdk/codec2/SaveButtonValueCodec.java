/*
 * Converts the eight key flags of a SaveButtonValue to and from frames under command byte 0xC6.
 * The layout is the same as the button lock frames: a length byte of 8, then one 0/1 byte per key
 * from key 1 to key 8. decode accepts shorter payloads and sets only the keys it received.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.remotecontroller.SaveButtonValue;
import text.TextBuilder;

public final class SaveButtonValueCodec implements MessageCodec<SaveButtonValue> {
    @Override
    public byte[] buildRequest() {
        DeviceConfig config = DeviceConfig.instance;
        byte[] data = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xC6;
        data[index++] = 2;
        data[index++] = 'R';
        data[index++] = 1;
        data[index] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public byte[] encode(SaveButtonValue message) {
        if (message == null) {
            return new byte[]{};
        }
        DeviceConfig config = DeviceConfig.instance;
        // The size is H + 3 + 8: the header, then the command, length and checksum bytes, plus
        // eight flags.
        byte[] data = new byte[config.getHeader().length + 3 + 8];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xC6;
        data[index++] = 8;
        data[index++] = message.getKey1() ? (byte) 1 : 0;
        data[index++] = message.getKey2() ? (byte) 1 : 0;
        data[index++] = message.getKey3() ? (byte) 1 : 0;
        data[index++] = message.getKey4() ? (byte) 1 : 0;
        data[index++] = message.getKey5() ? (byte) 1 : 0;
        data[index++] = message.getKey6() ? (byte) 1 : 0;
        data[index++] = message.getKey7() ? (byte) 1 : 0;
        data[index++] = message.getKey8() ? (byte) 1 : 0;
        data[index] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public SaveButtonValue decode(byte[] bytes) {
        // Read as a signed byte, so a length byte of 0x80 or more becomes negative. The clamp
        // below then turns it into 0, which leaves every key unset.
        int length = bytes[DeviceConfig.instance.getHeader().length + 1];
        int offset = DeviceConfig.instance.getHeader().length + 2;
        // For example, with H=2 and a 9-byte reply, a claimed length of 8 is cut to 9-4 = 5, so
        // keys 1 to 5 are set.
        length = Math.max(0, Math.min(length, bytes.length - offset));
        byte[] data = new byte[length];
        System.arraycopy(bytes, offset, data, 0, length);
        SaveButtonValue result = new SaveButtonValue();
        // A flag counts as true only when its byte is exactly 1. Keys past the copied length keep
        // the value of a new SaveButtonValue.
        if (length >= 1) result.setKey1(data[0] == 1);
        if (length >= 2) result.setKey2(data[1] == 1);
        if (length >= 3) result.setKey3(data[2] == 1);
        if (length >= 4) result.setKey4(data[3] == 1);
        if (length >= 5) result.setKey5(data[4] == 1);
        if (length >= 6) result.setKey6(data[5] == 1);
        if (length >= 7) result.setKey7(data[6] == 1);
        if (length >= 8) result.setKey8(data[7] == 1);
        return result;
    }
}
