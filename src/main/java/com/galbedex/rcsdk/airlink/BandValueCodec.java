/*
 * Reads and writes the band setting through CommandCodec, using two flags fixed at construction:
 * sky picks the SKY or RC command family, and save picks the saved-band commands. Only with save
 * set does buildRequest produce a query and decode parse a reply, so a plain codec is used to send
 * a band, while a save codec both queries and sets the stored band. Band codes are the same in
 * both directions: UNKNOWN -1, 1G 0, 2G 1, 5G 2.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.BandValue;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BandValueCodec implements MessageCodec<BandValue> {

    /**
     * When true, the SKY_ command names are used; when false, the RC_ names.
     */
    public final boolean sky;
    /**
     * When true, commands use the _BAND_SAVE names and the reply is parsed.
     */
    public final boolean save;

    public BandValueCodec(boolean sky, boolean save) {
        this.sky = sky;
        this.save = save;
    }

    /**
     * Default-argument constructor: when bit 1 of mask is set, save is forced to false.
     */
    public BandValueCodec(boolean sky, boolean save, int mask, DefaultConstructorMarker marker) {
        this(sky, (mask & 2) != 0 ? false : save);
    }

    @Override
    public byte[] buildRequest() {
        if (save) {
            return sky ? CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SKY_GET_BAND_SAVE")
                    : CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_RC_GET_BAND_SAVE");
        }
        return new byte[0];
    }

    @Override
    public byte[] encode(BandValue value) {
        // The two flags give four command names; sky true with save false, for example, gives
        // CMD_AIRLINK_SKY_SET_BAND.
        String cmd;
        if (sky) {
            cmd = save ? "CMD_AIRLINK_SKY_SET_BAND_SAVE" : "CMD_AIRLINK_SKY_SET_BAND";
        }else {
            cmd = save ? "CMD_AIRLINK_RC_SET_BAND_SAVE" : "CMD_AIRLINK_RC_SET_BAND";
        }
        // A null band produces an empty array instead of a command.
        if (value == null) return new byte[0];
        switch (value) {
            case UNKNOWN:
                return CommandCodec.INSTANCE.encodeArgs(cmd, "-1");
            case Band_1G:
                return CommandCodec.INSTANCE.encodeArgs(cmd, "0");
            case Band_2G:
                return CommandCodec.INSTANCE.encodeArgs(cmd, "1");
            case Band_5G:
                return CommandCodec.INSTANCE.encodeArgs(cmd, "2");
            default:
                return new byte[0];
        }
    }

    @Override
    public BandValue decode(byte[] bytes) {
        if (save) {
            ParsedCommand res = CommandCodec.INSTANCE.decode(bytes);
            // Trimming lets padded text such as " 2 " parse as 2; text that is still non-numeric
            // after trimming throws NumberFormatException.
            String result = StringsKt.trim(res.getArgs()[1]).toString();
            int band = Integer.parseInt(result);
            BandValue value = null;
            switch (band) {
                case 0:
                    value = BandValue.Band_1G;
                    break;
                case 1:
                    value = BandValue.Band_2G;
                    break;
                case 2:
                    value = BandValue.Band_5G;
                    break;
                // -1 and every unlisted code fall through to UNKNOWN, so this branch never returns
                // null.
                case -1:
                    default:
                        value = BandValue.UNKNOWN;
            }
            return value;
        }else {
            return BandValue.UNKNOWN;
        }
    }

    public final boolean isSky() {
        return sky;
    }

    public final boolean isSave() {
        return save;
    }
}
