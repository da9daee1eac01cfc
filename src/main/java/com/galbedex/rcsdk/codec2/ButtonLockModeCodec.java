/*
 * Converts the eight key flags of a ButtonLockMode to and from frames under command byte 0xB9.
 * encode writes a length byte of 8 and then one 0/1 byte per key in key order. decode reads the
 * flags back in the same order and accepts replies that carry fewer than eight.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.remotecontroller.ButtonLockMode;
import text.TextBuilder;

public final class ButtonLockModeCodec implements MessageCodec<ButtonLockMode> {
    @Override
    public byte[] buildRequest() {
        DeviceConfig config = DeviceConfig.instance;
        byte[] data = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xB9;
        data[index++] = 2;
        data[index++] = 'R';
        data[index++] = 1;
        data[index] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public byte[] encode(ButtonLockMode message) {
        if (message == null) {
            return new byte[]{};
        }
        DeviceConfig config = DeviceConfig.instance;
        // The size is H header bytes, plus 3 for the command, length and checksum bytes, plus the
        // eight flag bytes.
        byte[] data = new byte[config.getHeader().length + 3 + 8];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xB9;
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
    public ButtonLockMode decode(byte[] bytes) {
        // The length byte is read as a signed Java byte, so values of 0x80 and above become
        // negative and the next step clamps them to 0.
        int length = bytes[DeviceConfig.instance.getHeader().length + 1];
        int offset = DeviceConfig.instance.getHeader().length + 2;
        // Limits the claimed length to what the array holds after offset H+2. For example, with
        // H=2, a claimed length of 8 and a 7-byte array, only 3 flags are copied.
        length = Math.max(0, Math.min(length, bytes.length - offset));
        byte[] data = new byte[length];
        System.arraycopy(bytes, offset, data, 0, length);
        ButtonLockMode result = new ButtonLockMode();
        // Setters are called only for keys inside the copied length, so later keys keep the value
        // a new ButtonLockMode holds. Any byte other than 1 reads as false.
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
