/*
 * Gets and sets the baud rate of a chosen UART port, picking the wire format on each call from the
 * device type in DeviceRegistry. H12Pro gets AT+UART text lines with the port after -n, and its
 * answer is text holding a JSON object with a BAUDRATE key. G12, G20, G30, G16 and TC3 get
 * CommandCodec commands sent to the sky unit or the remote controller according to target, with
 * the port as the first argument. Other types produce empty requests and decode to UNKNOWN. Rates
 * map to the UartBaudRate constants for 9600, 57600, 115200 and 921600.
 */
package com.galbedex.rcsdk.airlink;

import kotlin.text.StringsKt;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.airlink.UartBaudRate;

import java.nio.charset.StandardCharsets;


import org.json.JSONObject;

public final class UartPortBaudRateCodec implements MessageCodec<UartBaudRate> {
    // 1 addresses the sky unit, anything else the remote controller
    public final int target;
    /**
     * The UART port is written as decimal text into every query and set command. For H12Pro it
     * follows -n; otherwise it is the first command argument.
     */
    public final int port;

    public int getPort() { return port; }

    public int getTarget() { return target; }

    public UartPortBaudRateCodec(int target, int port) {
        this.target = target;
        this.port = port;
    }

    @Override public byte[] buildRequest() {
        // The device type is read on every call, so the format follows any change to the
        // registered type.
        DeviceType type = DeviceRegistry.INSTANCE.getDeviceType();
        switch (type) {
            case H12Pro: {
                // For port 2 this is "AT+UART -n2 -?" followed by CR LF. target plays no part for
                // H12Pro.
                String cmd = "AT+UART -n" + port + " -?\r\n";
                return cmd.getBytes(StandardCharsets.UTF_8);
            }
            case G12:
            case G20:
            case G30:
            case G16:
            case TC3: {
                String cmd = (target == 1) ? "CMD_AIRLINK_SKY_GET_UART_BAUDRATE"
                        : "CMD_AIRLINK_RC_GET_UART_BAUDRATE";
                // target chooses the sky or the remote-controller command name, and the port is
                // the only argument.
                return CommandCodec.INSTANCE.encodeArgs(cmd, String.valueOf(port));
            }
            default: {
                return new byte[0];
            }
        }
    }

    @Override public byte[] encode(UartBaudRate value) {
        DeviceType type = DeviceRegistry.INSTANCE.getDeviceType();
        switch (type) {
            case H12Pro: {
                // 921600 is used for null and for any constant not listed, so B921600 and UNKNOWN
                // both encode as 921600.
                int baudRate = 921600;
                if (value != null) {
                    switch (value) {
                        case B115200: baudRate = 115200; break;
                        case B57600: baudRate = 57600; break;
                        case B9600: baudRate = 9600; break;
                    }
                }
                // Port 3 at B9600 yields "AT+UART -n3 -b9600 -d8 -p78 -s1" followed by CR LF.
                StringBuilder sb = new StringBuilder();
                sb.append("AT+UART -n").append(port)
                        .append(" -b").append(baudRate)
                        .append(" -d8 -p78 -s1\r\n");
                return sb.toString().getBytes(StandardCharsets.UTF_8);
            }
            case G12:
            case G20:
            case G30:
            case TC3:
            case G16: {
                // This uses the same mapping as the H12Pro branch: null, B921600 and UNKNOWN all
                // become 921600.
                int baudRate = 921600;
                if (value != null) {
                    switch (value) {
                        case B115200: baudRate = 115200; break;
                        case B57600: baudRate = 57600; break;
                        case B9600: baudRate = 9600; break;
                    }
                }
                String cmd = (target == 1) ? "CMD_AIRLINK_SKY_SET_UART_BAUDRATE"
                        : "CMD_AIRLINK_RC_SET_UART_BAUDRATE";
                // For example, target 1, port 2 and B115200 send the sky set command with
                // arguments "2" and "115200".
                return CommandCodec.INSTANCE.encodeArgs(
                        cmd, String.valueOf(port), String.valueOf(baudRate));
            }
            default: {
                return new byte[0];
            }
        }
    }

    @Override public UartBaudRate decode(byte[] bytes) {
        // The result stays UNKNOWN unless one of the four listed rates is found.
        UartBaudRate result = UartBaudRate.UNKNOWN;
        DeviceType type = DeviceRegistry.INSTANCE.getDeviceType();
        switch (type) {
            case H12Pro: {
                String text = StringsKt.trim(new String(bytes, StandardCharsets.UTF_8)).toString();
                // Both braces must be present for a JSON object to be cut out; otherwise the
                // result stays UNKNOWN.
                if (StringsKt.contains(text, "{", false)
                        && StringsKt.contains(text, "}", false)) {
                    // the reply carries a JSON object between its outer braces
                    String jsonStr = text.substring(StringsKt.indexOf(text, "{", 0, false), text.lastIndexOf("}") + 1);
                    // A JSON parse error or a non-integer BAUDRATE is swallowed, leaving the
                    // result at UNKNOWN.
                    try {
                        JSONObject json = new JSONObject(jsonStr);
                        if (json.has("BAUDRATE")) {
                            int baud = json.getInt("BAUDRATE");
                            // An unlisted rate matches no case and leaves the result at UNKNOWN.
                            switch (baud) {
                                case 9600: result = UartBaudRate.B9600; break;
                                case 57600: result = UartBaudRate.B57600; break;
                                case 115200: result = UartBaudRate.B115200; break;
                                case 921600: result = UartBaudRate.B921600; break;
                            }
                        }
                    } catch (Exception ignored) {}
                }
                return result;
            }
            case G12:
            case G20:
            case G30:
            case TC3:
            case G16: {
                ParsedCommand parsed = CommandCodec.INSTANCE.decode(bytes);
                // Argument 1 is parsed as a long, and the port in the reply is not read. A
                // non-numeric value throws NumberFormatException, and a reply with fewer than two
                // arguments throws ArrayIndexOutOfBoundsException.
                long baudValue = Long.parseLong(parsed.getArgs()[1]);
                // Values outside the four listed rates leave the result at UNKNOWN.
                if (baudValue == 9600L) result = UartBaudRate.B9600;
                else if (baudValue == 57600L) result = UartBaudRate.B57600;
                else if (baudValue == 115200L) result = UartBaudRate.B115200;
                else if (baudValue == 921600L) result = UartBaudRate.B921600;
                return result;
            }
            default: {
                return result;
            }
        }
    }
}
