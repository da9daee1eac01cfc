/*
 * Sends AT^DAOCNDI queries and band selections as UTF-8 text and maps the reply back to an
 * H30Band. Each of the three supported bands is set by two commands in one write, a short code and
 * a longer 0D form. decode accepts either form for the same band. A null or unsupported band
 * encodes to an empty array, and a reply without the prefix or with any other value decodes to
 * UNKNOWN.
 */
package com.galbedex.rcsdk.airlink;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.H30Band;
import com.galbedex.rcsdk.util.Logger2;

/**
 * Reads and sets the radio band with the AT^DAOCNDI command.
 */
public final class H30BandCodec implements MessageCodec<H30Band> {

    @Override
    public byte[] buildRequest() {
        byte[] bytes = "AT^DAOCNDI?\r\n".getBytes(Charsets.UTF_8);
        return bytes;
    }

    @Override
    public byte[] encode(final H30Band value) {
        if (value == null) {
            // Returns an empty array instead of throwing, so a null band produces nothing to send.
            return new byte[0];
        }
        return switch (value) {
            // Both commands go out in one buffer, each ending in CR LF.
            case Band1D4G -> "AT^DAOCNDI=01\r\nAT^DAOCNDI=0D,,0C\r\n".getBytes(Charsets.UTF_8);
            case Band2D4G -> "AT^DAOCNDI=04\r\nAT^DAOCNDI=0D,,09\r\n".getBytes(Charsets.UTF_8);
            case BandMain2D4G -> "AT^DAOCNDI=08\r\nAT^DAOCNDI=0D,,05\r\n".getBytes(Charsets.UTF_8);
            default -> new byte[0];
        };
    }

    @Override
    public H30Band decode(final byte[] bytes) {
        String str = new String(bytes, Charsets.UTF_8);
        Logger2.getInstance().logDebug(str);
        if (!StringsKt.contains(str, "^DAOCNDI:", true)) {
            return H30Band.UNKNOWN;
        }
        // For example, ^DAOCNDI: 0D,,09 followed by OK reduces to 0D,,09, which maps to Band2D4G.
        String temp = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(str, " ", "", false), "^DAOCNDI:", "", false), "OK", "", false)).toString();
        try {
            return switch (temp) {
                case "0D,,0C" -> H30Band.Band1D4G;
                case "0D,,09" -> H30Band.Band2D4G;
                case "0D,,05" -> H30Band.BandMain2D4G;
                case "01" -> H30Band.Band1D4G;
                case "04" -> H30Band.Band2D4G;
                case "08" -> H30Band.BandMain2D4G;
                default -> H30Band.UNKNOWN;
            };
        } catch (Exception e1) {
            Logger2.getInstance().logDebug(kotlin.jvm.internal.Intrinsics.stringPlus("\u89e3\u6790^DAOCNDI ", e1));
            return H30Band.UNKNOWN;
        }
    }
}
