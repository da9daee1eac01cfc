/*
 * Builds AT^UART1SET or AT^UART2SET commands, chosen by the port given to the constructor, and
 * reads the baud rate back from the reply. Port 0 selects UART1 and every other port value selects
 * UART2, in all three methods. A set command carries fixed quoted fields, the quoted rate name and
 * fixed 8, 1 and N fields. decode takes the fourth comma-separated field of the reply as the rate
 * name. Replies that lack the matching prefix or fail to parse give UNKNOWN.
 */
package com.galbedex.rcsdk.airlink;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.H20UartBaudRate;
import com.galbedex.rcsdk.util.Logger2;
import text.StringBuilderUtils;

import java.util.List;

/**
 * Reads and sets the baud rate of UART 1 (port 0) or UART 2 (any other port) with AT^UARTnSET.
 */
public final class H20UartBaudRateCodec implements MessageCodec<H20UartBaudRate> {

    /**
     * Fixed at construction; only its comparison with 0 affects behaviour.
     */
    public final int port;

    public H20UartBaudRateCodec(int port) {
        this.port = port;
    }

    @Override
    public byte[] buildRequest() {
        String cmd = port == 0 ? "AT^UART1SET?\r\n" : "AT^UART2SET?\r\n";
        byte[] bytes = cmd.getBytes(Charsets.UTF_8);
        return bytes;
    }

    @Override
    public byte[] encode(final H20UartBaudRate value) {
        // A null argument falls back to B115200.
        H20UartBaudRate h20UartBaudRate = value == null ? H20UartBaudRate.B115200 : value;
        StringBuilder cmd = new StringBuilder();
        StringBuilder quoted;
        // Both branches build the same layout and differ only in the UART number and in the
        // repeated numeric field that follows the first quoted field.
        if (port == 0) {
            StringBuilderUtils.appendAll(cmd, "AT^UART1SET=", "\"192.168.144.100\"", ",", "\"14551\"");
            cmd.append(",");
            cmd.append("\"14551\"");
            cmd.append(",");
            quoted = new StringBuilder();
        } else {
            StringBuilderUtils.appendAll(cmd, "AT^UART2SET=", "\"192.168.144.100\"", ",", "\"14550\"");
            cmd.append(",");
            cmd.append("\"14550\"");
            cmd.append(",");
            quoted = new StringBuilder();
        }
        // The enum constant's name is the wire value, sent in quotes, so B115200 becomes
        // "B115200".
        cmd.append(quoted.append('"').append(h20UartBaudRate.name()).append('"').toString());
        StringBuilderUtils.appendAll(cmd, ",", "\"8\"", ",", "\"1\"");
        String sb = cmd.append(",").append("\"N\"").append("\r\n").toString();
        byte[] bytes = sb.getBytes(Charsets.UTF_8);
        return bytes;
    }

    @Override
    public H20UartBaudRate decode(final byte[] bytes) {
        String str = new String(bytes, Charsets.UTF_8);
        Logger2.getInstance().logDebug(str);
        if (this.port != 0) {
            if (StringsKt.contains(str, "^UART2SET:", true)) {
                // Only spaces and the prefix are removed here; the trailing OK and line breaks
                // stay in the text and only matter if they attach to the field at index 3.
                String temp = StringsKt.replace(StringsKt.replace(str, " ", "", false), "^UART2SET:", "", false);
                try {
                    List<String> resList = StringsKt.split(temp, new String[]{","}, false, 0);
                    // Index 3 matches the rate's position in the set command. Fewer than four
                    // fields throws, which gives UNKNOWN, and trim removes whitespace but not
                    // quotes.
                    return H20UartBaudRate.Companion.find(StringsKt.trim(resList.get(3)).toString());
                } catch (Exception e) {
                    Logger2.getInstance().logError(kotlin.jvm.internal.Intrinsics.stringPlus("\u89e3\u6790^UART1SET\u51fa\u9519 ", e));
                    return H20UartBaudRate.UNKNOWN;
                }
            }
            return H20UartBaudRate.UNKNOWN;
        } else if (!StringsKt.contains(str, "^UART1SET:", true)) {
            return H20UartBaudRate.UNKNOWN;
        } else {
            // Same parsing as the UART2 branch, keyed on the UART1 prefix.
            String temp2 = StringsKt.replace(StringsKt.replace(str, " ", "", false), "^UART1SET:", "", false);
            try {
                List<String> resList2 = StringsKt.split(temp2, new String[]{","}, false, 0);
                return H20UartBaudRate.Companion.find(StringsKt.trim(resList2.get(3)).toString());
            } catch (Exception e2) {
                Logger2.getInstance().logError(kotlin.jvm.internal.Intrinsics.stringPlus("\u89e3\u6790^UART1SET\u51fa\u9519 ", e2));
                return H20UartBaudRate.UNKNOWN;
            }
        }
    }
}
