package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import text.TextBuilder;

/**
 * Reads a three-digit register value over the binary frame protocol. Writing is not supported.
 */
public final class RegisterValueCodec implements MessageCodec<Integer> {

    @Override
    public byte[] buildRequest() {
        // command byte -80 follows the prefix, then the payload and a trailing checksum
        DeviceConfig config = DeviceConfig.INSTANCE;
        // Eight bytes follow the prefix: command, length, two payload bytes, checksum, and three
        // more left as zero.
        byte[] frame = new byte[config.getHeader().length + 8];
        int headerSend = config.getHeader().length;
        int totalSent = TextBuilder.copyPrefix(config, 0, frame, 0, headerSend, headerSend, 1);
        frame[headerSend] = -80;
        int pos = totalSent + 1;
        frame[totalSent] = 2;
        int pos2 = pos + 1;
        frame[pos] = 82;
        frame[pos2] = 1;
        // The checksum covers the whole array, including the zeroed tail bytes that are still
        // unset when it runs.
        frame[pos2 + 1] = CodecUtils.instance.checksum(frame);
        return frame;
    }

    @Override
    public byte[] encode(final Integer value) {
        return new byte[0];
    }

    @Override
    public Integer decode(final byte[] bytes) {
        // The length byte sits right after the prefix and the command byte.
        int index = DeviceConfig.INSTANCE.getHeader().length + 1;
        int length = bytes[index];
        // A reply shorter than its declared length yields 0 instead of reading past the end.
        if (bytes.length < length + index + 1) {
            return 0;
        }
        // three ASCII digits follow the length byte
        return Integer.parseInt(
                (char) bytes[index + 1] + "" + ((char) bytes[index + 2]) + (char) bytes[index + 3]);
    }
}
