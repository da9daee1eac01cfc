/*
 * Builds text commands for one UART port through CommandCodec and parses a plain numeric reply.
 * The port number is the first argument of both getUartBaudrate and setUartBaudrate, and the set
 * command adds the rate as a decimal string. decode expects the reply to be only the number and
 * maps the four supported rates to their constants.
 */
package com.galbedex.rcsdk.airlink;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.UartBaudRate;

/**
 * Reads and sets the baud rate of one UART port; unknown rates are sent as 921600.
 */
public final class UartBaudRateCodec2 implements MessageCodec<UartBaudRate> {

    public final int port;

    public UartBaudRateCodec2(int port) {
        this.port = port;
    }

    @Override
    public byte[] buildRequest() {
        return CommandCodec.INSTANCE.encodeArgs("getUartBaudrate", String.valueOf(port));
    }

    @Override
    public byte[] encode(final UartBaudRate value) {
        // A null argument and every constant other than the four listed are sent as 921600, so
        // UNKNOWN is encoded as 921600.
        return CommandCodec.INSTANCE.encodeArgs("setUartBaudrate", String.valueOf(port),
                String.valueOf(value == null ? 921600 : switch (value) {
                    case B9600 -> 9600;
                    case B57600 -> 57600;
                    case B115200 -> 115200;
                    case B921600 -> 921600;
                    default -> 921600;
                }));
    }

    @Override
    public UartBaudRate decode(final byte[] bytes) {
        UartBaudRate uartBaudRate = UartBaudRate.UNKNOWN;
        // Trimming removes line endings, so a reply such as 115200 followed by CR LF still parses.
        String str = StringsKt.trim(new String(bytes, Charsets.UTF_8)).toString();
        try {
            // A number outside the four cases, or text that is not a number, leaves the result as
            // UNKNOWN.
            switch (Integer.parseInt(str)) {
                case 9600:
                    uartBaudRate = UartBaudRate.B9600;
                    break;
                case 57600:
                    uartBaudRate = UartBaudRate.B57600;
                    break;
                case 115200:
                    uartBaudRate = UartBaudRate.B115200;
                    break;
                case 921600:
                    uartBaudRate = UartBaudRate.B921600;
                    break;
            }
        } catch (Exception e) {
            // not a number: the rate stays UNKNOWN
        }
        return uartBaudRate;
    }
}
