/*
 * Builds the AT^DSONSSB query and set commands as UTF-8 text and parses the reply into an
 * uplink/downlink Bandwidth pair. encode writes the numeric values of the two BandwidthValue
 * fields separated by a comma. decode strips spaces, the reply prefix and OK, then splits on the
 * comma. A reply without the prefix, or one that fails to parse, becomes UNKNOWN for both
 * directions.
 */
package com.galbedex.rcsdk.airlink;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.Bandwidth;
import com.galbedex.rcsdk.common.airlink.BandwidthValue;
import com.galbedex.rcsdk.util.Logger2;
import text.TextBuilder;

import java.util.List;

/**
 * Reads and sets the uplink and downlink bandwidth with the AT^DSONSSB command.
 */
public final class BandwidthCodec implements MessageCodec<Bandwidth> {

    @Override
    public byte[] buildRequest() {
        byte[] bytes = "AT^DSONSSB?\r\n".getBytes(Charsets.UTF_8);
        return bytes;
    }

    @Override
    public byte[] encode(final Bandwidth value) {
        Bandwidth bandwidth = value;
        if (bandwidth == null) {
            // A null argument falls back to a default-constructed Bandwidth, so the command is
            // still built from whatever ul and dl that constructor sets.
            bandwidth = new Bandwidth();
        }
        // For example, ul value 1 and dl value 3 give AT^DSONSSB=1,3 followed by CR LF.
        byte[] bytes = TextBuilder.create("AT^DSONSSB=").append(bandwidth.getUl().getValue()).append(',').append(bandwidth.getDl().getValue()).append("\r\n").toString().getBytes(Charsets.UTF_8);
        return bytes;
    }

    @Override
    public Bandwidth decode(final byte[] bytes) {
        String response = new String(bytes, Charsets.UTF_8);
        Logger2.getInstance().logDebug(response);
        // The prefix check ignores case, but the replace calls below are case-sensitive.
        if (!StringsKt.contains(response, "^DSONSSB:", true)) {
            BandwidthValue unknown = BandwidthValue.UNKNOWN;
            return new Bandwidth(unknown, unknown);
        }
        // Spaces are removed before the prefix, so a reply such as ^DSONSSB: 1,3 followed by OK
        // reduces to 1,3.
        String temp = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(response, " ", "", false), "^DSONSSB:", "", false), "OK", "", false)).toString();
        try {
            // Fewer than two fields or a non-numeric field throws, and the catch turns that into
            // UNKNOWN for both values.
            List<String> resList = StringsKt.split(temp, new String[]{","}, false, 0);
            BandwidthValue.Companion companion = BandwidthValue.Companion;
            return new Bandwidth(companion.find(Integer.parseInt(resList.get(0))), companion.find(Integer.parseInt(resList.get(1))));
        } catch (Exception e1) {
            Logger2.getInstance().logDebug(kotlin.jvm.internal.Intrinsics.stringPlus("\u89e3\u6790^DSONSSB\u51fa\u9519 ", e1));
            BandwidthValue unknown2 = BandwidthValue.UNKNOWN;
            return new Bandwidth(unknown2, unknown2);
        }
    }
}
