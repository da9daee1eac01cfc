/*
 * Encodes AT+CFUN queries and on/off commands as UTF-8 text and turns the reply into a Boolean. A
 * TRUE argument sends cfun=1, while false or null sends cfun=0. decode reports true only when the
 * reply is exactly 1 after spaces, the +CFUN: prefix and OK are stripped. Anything else gives
 * false, including a reply without the prefix.
 */
package com.galbedex.rcsdk.airlink;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.util.Logger2;

/**
 * Reads and switches the cellular function with the AT+CFUN command.
 */
public final class CellularFunctionCodec implements MessageCodec<Boolean> {

    @Override
    public byte[] buildRequest() {
        byte[] bytes = "AT+Cfun?\r\n".getBytes(Charsets.UTF_8);
        return bytes;
    }

    @Override
    public byte[] encode(final Boolean value) {
        // areEqual treats null as unequal to TRUE, so a null argument switches the function off.
        if (kotlin.jvm.internal.Intrinsics.areEqual(value, Boolean.TRUE)) {
            byte[] bytes = "AT+cfun=1\r\n".getBytes(Charsets.UTF_8);
            return bytes;
        }
        byte[] bytes2 = "AT+cfun=0\r\n".getBytes(Charsets.UTF_8);
        return bytes2;
    }

    @Override
    public Boolean decode(final byte[] bytes) {
        String str = new String(bytes, Charsets.UTF_8);
        Logger2.getInstance().logDebug(str);
        if (!StringsKt.contains(str, "+CFUN:", true)) {
            return Boolean.FALSE;
        }
        // For example, +CFUN: 1 followed by OK reduces to 1, which gives true, while a value such
        // as 4 gives false.
        String temp = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(str, " ", "", false), "+CFUN:", "", false), "OK", "", false)).toString();
        try {
            return Boolean.valueOf(kotlin.jvm.internal.Intrinsics.areEqual(temp, "1"));
        } catch (Exception e1) {
            Logger2.getInstance().logDebug(kotlin.jvm.internal.Intrinsics.stringPlus("\u89e3\u6790+CFUN ", e1));
            return Boolean.FALSE;
        }
    }
}
