/*
 * Gets and sets the baud rate of UART port 1, choosing the wire format on each call from the
 * device type in DeviceRegistry. H12Pro uses AT+UART text lines and answers with text holding a
 * JSON object with a BAUDRATE key. G12, G20, G30, G16 and TC3 use CommandCodec commands sent to
 * the sky unit or the remote controller according to target. Other types produce empty requests
 * and decode to UNKNOWN. Rates map to the UartBaudRate constants for 9600, 57600, 115200 and
 * 921600.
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

import app.util.CommonUtils;

import org.json.JSONObject;

public final class UartBaudRateCodec implements MessageCodec<UartBaudRate> {
    // 1 addresses the sky unit, anything else the remote controller
    public final int target;

    public int getTarget() { return target; }

    public UartBaudRateCodec(int target) { this.target = target; }

    @Override public byte[] buildRequest() {
        // The type is read on every call, so one codec instance follows any change to the
        // registered device type.
        DeviceType type = DeviceRegistry.INSTANCE.getDeviceType();
        switch (type) {
            case H12Pro: {
                // The H12Pro query is fixed to port 1 and ignores target.
                return "AT+UART -n1 -?\r\n".getBytes(StandardCharsets.UTF_8);
            }
            case G12:
            case G20:
            case G30:
            case G16:
            case TC3: {
                String cmd = (target == 1) ? "CMD_AIRLINK_SKY_GET_UART_BAUDRATE"
                        : "CMD_AIRLINK_RC_GET_UART_BAUDRATE";
                // The "1" argument names port 1, matching the H12Pro query.
                return CommandCodec.INSTANCE.encodeArgs(cmd, "1");
            }
            default: return new byte[0];
        }
    }

    @Override public byte[] encode(UartBaudRate value) {
        DeviceType type = DeviceRegistry.INSTANCE.getDeviceType();
        switch (type) {
            case H12Pro: {
                // 921600 is the fallback for null and for any constant not listed, so B921600 and
                // UNKNOWN both encode as 921600.
                int baudRate = 921600;
                if (value != null) {
                    switch (value) {
                        case B115200: baudRate = 115200; break;
                        case B57600: baudRate = 57600; break;
                        case B9600: baudRate = 9600; break;
                    }
                }
                // For B57600 this produces "AT+UART -n1 -b57600 -d8 -p78 -s1" followed by CR LF.
                return CommonUtils.concat("AT+UART -n1 -b", baudRate, " -d8 -p78 -s1\r\n")
                        .getBytes(StandardCharsets.UTF_8);
            }
            case G12:
            case G20:
            case G30:
            case TC3:
            case G16: {
                // This uses the same mapping as the H12Pro branch, so null, B921600 and UNKNOWN
                // all become 921600.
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
                // For example, target 1 with B115200 sends the sky set command with arguments "1"
                // and "115200".
                return CommandCodec.INSTANCE.encodeArgs(cmd, "1", String.valueOf(baudRate));
            }
            default: return new byte[0];
        }
    }

    @Override public UartBaudRate decode(byte[] bytes) {
        // UNKNOWN is the result for any missing, malformed or unlisted rate, and for unsupported
        // device types.
        UartBaudRate result = UartBaudRate.UNKNOWN;
        DeviceType type = DeviceRegistry.INSTANCE.getDeviceType();
        switch (type) {
            case H12Pro: {
                String text = StringsKt.trim(new String(bytes, StandardCharsets.UTF_8)).toString();
                // Without both braces the text cannot hold a JSON object, so UNKNOWN is returned
                // at once.
                if (!StringsKt.contains(text, "{", false)
                        || !StringsKt.contains(text, "}", false)) return result;
                // the reply carries a JSON object between its outer braces
                String jsonStr = text.substring(StringsKt.indexOf(text, "{", 0, false), text.lastIndexOf("}") + 1);
                // A JSON parse error or a non-integer BAUDRATE is swallowed and ends in UNKNOWN.
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // A reply without a BAUDRATE key also falls through to UNKNOWN.
                    if (obj.has("BAUDRATE")) {
                        switch (obj.getInt("BAUDRATE")) {
                            case 115200: return UartBaudRate.B115200;
                            case 57600: return UartBaudRate.B57600;
                            case 921600: return UartBaudRate.B921600;
                            case 9600: return UartBaudRate.B9600;
                            default: return result;
                        }
                    }
                } catch (Exception ignored) {}
                return result;
            }
            case G12:
            case G20:
            case G30:
            case G16:
            case TC3: {
                ParsedCommand parsed = CommandCodec.INSTANCE.decode(bytes);
                // In this branch a non-numeric argument throws NumberFormatException, and a reply
                // with fewer than two arguments throws ArrayIndexOutOfBoundsException. Neither
                // case yields UNKNOWN.
                long baudValue = Long.parseLong(parsed.getArgs()[1]);
                // Any value other than the four listed rates leaves the result at UNKNOWN.
                if (baudValue == 9600L) result = UartBaudRate.B9600;
                else if (baudValue == 57600L) result = UartBaudRate.B57600;
                else if (baudValue == 115200L) result = UartBaudRate.B115200;
                else if (baudValue == 921600L) result = UartBaudRate.B921600;
                return result;
            }
            default: return result;
        }
    }
}
