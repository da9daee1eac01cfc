/*
 * Builds and reads raw binary receiver frames directly instead of going through CommandCodec. Each
 * outgoing frame is the DeviceConfig header, then four bytes, then one checksum byte. buildRequest
 * writes fixed bytes, while encode puts the baud rate and output mode values in the last two data
 * positions. decode reads those two values back from the same offsets after the header.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.ReceiverBaudRate;
import com.galbedex.rcsdk.common.airlink.ReceiverOptions;
import com.galbedex.rcsdk.common.airlink.ReceiverOutMode;

public final class ReceiverOptionsCodec implements MessageCodec<ReceiverOptions> {

    @Override
    public byte[] buildRequest() {
        DeviceConfig deviceConfig = DeviceConfig.instance;
        byte[] header = deviceConfig.getHeader();
        int len = header.length;
        // The frame is the header length plus five; with a 3-byte header, the data bytes go to
        // indices 3 to 6 and the checksum to index 7.
        byte[] cmd = new byte[len + 5];
        int p = len + 0;
        System.arraycopy(header, 0, cmd, 0, len);
        cmd[p] = (byte) 0xa7;
        p++;
        cmd[p] = (byte) 0x02;
        p++;
        cmd[p] = (byte) 0x52;
        p++;
        cmd[p] = (byte) 0x01;
        CodecUtils utils = CodecUtils.instance;
        // p is advanced first so the checksum goes in the final slot, after all four data bytes
        // have been written.
        p++;
        // last byte: checksum over the preceding bytes
        cmd[p] = utils.checksum(cmd);
        return cmd;
    }

    @Override
    public byte[] encode(ReceiverOptions value) {
        if (value == null) return new byte[0];
        // The byte casts keep only the low 8 bits of each value, so values above 255 wrap around.
        int baud = (byte) value.getBaudRate().getValue();
        int outMode = (byte) value.getMode().getValue();


        DeviceConfig deviceConfig = DeviceConfig.instance;
        byte[] header = deviceConfig.getHeader();
        int len = header.length;
        byte[] cmd = new byte[len + 5];
        int p = len + 0;
        System.arraycopy(header, 0, cmd, 0, len);
        cmd[p] = (byte) 0xa6;
        p++;
        cmd[p] = (byte) 0x02;
        p++;
        cmd[p] = (byte) baud;
        p++;
        cmd[p] = (byte) outMode;
        CodecUtils utils = CodecUtils.instance;
        p++;
        cmd[p] = utils.checksum(cmd);
        return cmd;
    }

    @Override
    public ReceiverOptions decode(byte[] bytes) {
        ReceiverOptions res = new ReceiverOptions();
        // Skips the header and two more bytes, so with a 3-byte header the baud rate is read from
        // index 5 and the mode from index 6; a shorter array makes System.arraycopy throw
        // IndexOutOfBoundsException.
        int s = DeviceConfig.instance.getHeader().length + 2;
        byte[] b = new byte[2];
        System.arraycopy(bytes, s, b, 0, 2);
        res.setBaudRate(ReceiverBaudRate.Companion.find(b[0]));
        res.setMode(ReceiverOutMode.Companion.find(b[1]));
        return res;
    }
}
