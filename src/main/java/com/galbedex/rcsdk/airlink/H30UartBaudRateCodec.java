/*
 * Builds binary frames that read or set the baud rates of two UARTs and parses the binary reply.
 * Each request starts with the prefix copied from the shared DeviceConfig header, then a command
 * byte, a payload length and the payload. It ends with a checksum that CodecUtils computes over
 * the whole frame. Rates travel as single bytes, and decode reads them two bytes past the header,
 * keeping only values from 0 to 9.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.H30UartBaudRate;
import com.galbedex.rcsdk.common.airlink.H30UartBaudRateValue;
import text.TextBuilder;

/**
 * Reads and sets the baud rates of both UARTs over the binary frame protocol.
 */
public final class H30UartBaudRateCodec implements MessageCodec<H30UartBaudRate> {

    @Override
    public byte[] buildRequest() {
        // command byte -79 follows the prefix, then the payload and a trailing checksum
        DeviceConfig config = DeviceConfig.INSTANCE;
        // Seven bytes past the header hold the command byte, length 4, four payload bytes and the
        // checksum.
        byte[] frame = new byte[config.getHeader().length + 7];
        int headerSend = config.getHeader().length;
        // The returned index is where the length byte goes, directly after the command byte
        // written at the header length.
        int totalSent = TextBuilder.copyPrefix(config, 0, frame, 0, headerSend, headerSend, 1);
        frame[headerSend] = -79;
        int pos = totalSent + 1;
        // The length 4 matches the four payload bytes written next.
        frame[totalSent] = 4;
        int pos2 = pos + 1;
        frame[pos] = 85;
        int pos3 = pos2 + 1;
        frame[pos2] = 65;
        int pos4 = pos3 + 1;
        frame[pos3] = 82;
        frame[pos4] = 84;
        // The checksum is computed over the frame while its last slot is still 0 and is then
        // stored in that slot.
        frame[pos4 + 1] = CodecUtils.instance.checksum(frame);
        return frame;
    }

    @Override
    public byte[] encode(final H30UartBaudRate value) {
        H30UartBaudRate h30UartBaudRate = value;
        if (h30UartBaudRate == null) {
            // A null argument becomes B57600 for both UARTs.
            h30UartBaudRate = new H30UartBaudRate();
            H30UartBaudRateValue value2 = H30UartBaudRateValue.B57600;
            h30UartBaudRate.setUart0(value2);
            h30UartBaudRate.setUart1(value2);
        }
        // command byte -78 follows the prefix, then both rate values and a trailing checksum
        DeviceConfig config = DeviceConfig.INSTANCE;
        // Five bytes past the header hold the command byte, length 2, two rate bytes and the
        // checksum.
        byte[] bytes = new byte[config.getHeader().length + 5];
        int idx = config.getHeader().length;
        int total3 = TextBuilder.copyPrefix(config, 0, bytes, 0, idx, idx, 1);
        bytes[idx] = -78;
        int tail = total3 + 1;
        bytes[total3] = 2;
        int tail2 = tail + 1;
        // Each getValue result is narrowed to a byte, so only its low 8 bits are sent.
        bytes[tail] = (byte) h30UartBaudRate.getUart0().getValue();
        bytes[tail2] = (byte) h30UartBaudRate.getUart1().getValue();
        bytes[tail2 + 1] = CodecUtils.instance.checksum(bytes);
        return bytes;
    }

    @Override
    public H30UartBaudRate decode(final byte[] bytes) {
        H30UartBaudRate h30UartBaudRate = new H30UartBaudRate();
        byte[] rates = new byte[2];
        // Skips the header and two more bytes to reach the rate pair. A reply shorter than the
        // header plus four bytes makes arraycopy throw.
        System.arraycopy(bytes, DeviceConfig.INSTANCE.getHeader().length + 2, rates, 0, 2);
        // Bytes are signed, so values above 127 read as negative and are rejected along with 10
        // and up. A rejected UART keeps whatever the H30UartBaudRate constructor set.
        if (rates[0] >= 0 && rates[0] < 10) {
            h30UartBaudRate.setUart0(H30UartBaudRateValue.Companion.find(rates[0]));
        }
        if (rates[1] >= 0 && rates[1] < 10) {
            h30UartBaudRate.setUart1(H30UartBaudRateValue.Companion.find(rates[1]));
        }
        return h30UartBaudRate;
    }
}
