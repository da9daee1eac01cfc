/*
 * Requests band info from the sky or RC side and parses the reply into a save flag and a
 * BandValue; encode produces an empty array for this message.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.BandValue;
import com.galbedex.rcsdk.common.airlink.GetBandInfo;

public final class BandInfoCodec implements MessageCodec<GetBandInfo> {
    public final boolean sky;

    public BandInfoCodec(boolean sky) {
        this.sky = sky;
    }

    @Override
    public byte[] buildRequest() {
        String cmd = sky ? "CMD_AIRLINK_SKY_GET_BAND_INFO" : "CMD_AIRLINK_RC_GET_BAND_INFO";
        return CommandCodec.INSTANCE.encodeArgs(cmd);
    }

    @Override
    public byte[] encode(GetBandInfo value) {
        return new byte[0];
    }

    @Override
    public GetBandInfo decode(byte[] bytes) {
        ParsedCommand res = CommandCodec.INSTANCE.decode(bytes);
        String[] pp = res.getArgs();
        // Argument 1 must parse as an integer, and only 1 counts as enabled; non-numeric text
        // throws NumberFormatException.
        boolean isSaveEnabled = Integer.parseInt(pp[1]) == 1;
        int band = Integer.parseInt(pp[2]);
        // Uses the same code mapping as BandValueCodec: 0, 1 and 2 map to 1G, 2G and 5G, and any
        // other number, such as -1 or 7, becomes UNKNOWN.
        BandValue bandVal =
                band == 0 ? BandValue.Band_1G :
                band == 1 ? BandValue.Band_2G :
                band == 2 ? BandValue.Band_5G : BandValue.UNKNOWN;
        return new GetBandInfo(isSaveEnabled, bandVal);
    }

    public final boolean isSky() {
        return sky;
    }
}
