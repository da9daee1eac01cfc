/*
 * Builds the read and write frames for the fan control setting and turns the device's reply into a
 * FanControl. Each outgoing frame is the DeviceConfig header, then a command byte, three body
 * bytes and a trailing checksum. decode reads a length byte placed right after the command byte,
 * and takes up to six fields from the payload that follows it.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.remotecontroller.FanControl;
import com.galbedex.rcsdk.common.remotecontroller.FanControlMode;
import text.TextBuilder;

/**
 * Codec for the remote controller's fan control settings.
 */
public final class FanControlMessageCodec implements MessageCodec<FanControl> {

    @Override
    public byte[] buildRequest() {
        DeviceConfig config = DeviceConfig.INSTANCE;
        // Five bytes follow the header: the command byte, three body bytes and the checksum. The
        // writes below stay inside the array only if copyHeader returns the header length plus
        // one.
        byte[] request = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.copyHeader(config, 0, request, 0, length, length, 1);
        request[length] = -54;
        request[index++] = 2;
        request[index++] = 82;
        // The last slot is still zero when checksum runs over the whole array, so the checksum
        // covers the header, command and body with its own slot counted as zero.
        request[index] = 1;
        //校验
        request[index + 1] = CodecUtils.instance.checksum(request);
        return request;
    }

    @Override
    public byte[] encode(FanControl nativeValue) {
        if (nativeValue == null) {
            return new byte[0];
        }
        DeviceConfig config = DeviceConfig.INSTANCE;
        byte[] request = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.copyHeader(config, 0, request, 0, length, length, 1);
        request[length] = -54;
        request[index++] = 2;
        request[index++] = 87;
        // The mode value is narrowed to one byte, so only its low eight bits are sent.
        request[index] = (byte) nativeValue.getMode().getValue();
        //校验
        request[index + 1] = CodecUtils.instance.checksum(request);
        return request;
    }

    @Override
    public FanControl decode(byte[] bytes) {
        // The length byte sits right after the command byte, and the payload starts one byte after
        // it.
        int length = frameLength(bytes, DeviceConfig.INSTANCE.getHeader().length + 1);
        //声明存放数据的变量
        byte[] frame = new byte[length];
        System.arraycopy(bytes, DeviceConfig.INSTANCE.getHeader().length + 2, frame, 0, length);
        // These defaults apply when the payload has fewer than six bytes: 0xff for the first field
        // and zero for the rest, so a short reply still yields a FanControl.
        byte nvCtrlAll1 = (byte) 0xff;
        byte onTimeHour = 0x0;
        byte onTimeMin = 0x0;
        byte mode = 0x0;
        byte onTimeSec = 0x0;
        byte offTimeMin = 0x0;
        if (frame.length >= 6) {
            nvCtrlAll1 = frame[0];
            onTimeHour = frame[1];
            onTimeMin = frame[2];
            mode = frame[3];
            onTimeSec = frame[4];
            offTimeMin = frame[5];
        }
        FanControl fanControl = new FanControl(FanControlMode.Companion.valueOf(mode), nvCtrlAll1, onTimeHour, onTimeMin, onTimeSec, offTimeMin);
        return fanControl;
    }

    private static int frameLength(byte[] bytes, int lengthIndex) {
        if (bytes.length <= lengthIndex) {
            return 0;
        }
        // The length byte is read unsigned and capped by what follows it. With a 2-byte header and
        // a 10-byte reply, index 3 holding 0xFF gives min(255, 10 - 3 - 1) = 6.
        return Math.min(bytes[lengthIndex] & 0xFF, bytes.length - lengthIndex - 1);
    }
}
