/*
 * Requests channel info from the sky or RC side and parses the reply into a current channel, a
 * has-info flag and two number arrays. In the reply, argument 1 is an integer and argument 2 is a
 * flag. Arguments 3 and 4 are comma-separated lists that become the frequency array and the
 * channel-number array.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.ChanInfo;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Objects;

public final class ChanInfoCodec implements MessageCodec<ChanInfo> {

    public final boolean sky;

    public ChanInfoCodec(boolean sky) {
        this.sky = sky;
    }

    @Override
    public byte[] buildRequest() {
        return sky
                ? CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SKY_GET_CHANINFO")
                : CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_RC_GET_CHANINFO");
    }

    @Override
    public byte[] encode(ChanInfo value) {
        return new byte[0];
    }

    @Override
    public ChanInfo decode(byte[] bytes) {
        ParsedCommand res = CommandCodec.INSTANCE.decode(bytes);

        String[] pp = res.getArgs();
        int curChan = Integer.parseInt(pp[1]);
        // Only an exact "1" sets the flag; anything else gives false.
        boolean IsHasChanInfo = Objects.equals(pp[2], "1");
        // Limit 0 keeps every piece, so "2412,2437" gives two entries; an empty argument gives one
        // empty piece, and Long.parseLong then throws NumberFormatException on it.
        List<String> freqList = StringsKt.split(pp[3], new String[]{","}, false, 0);
        List<String> channelNumberList = StringsKt.split(pp[4], new String[]{","}, false, 0);

        // Each array is sized from its own list, so the two lengths are never checked against each
        // other.
        long[] freq = new long[freqList.size()];
        int[] channelNumber = new int[channelNumberList.size()];

        int index = 0;
        for (Object item : freqList) {
            // index can only go negative after wrapping past Integer.MAX_VALUE, so this check
            // reports a counter overflow before the counter is used as an array index.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            } else {
                String element = (String)item;
                freq[index] = Long.parseLong(element);
                ++index;
            }
        }
        index = 0;
        // Same pass as the frequency loop above, but parsing each piece as an int channel number.
        for (Object item : channelNumberList) {
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            } else {
                String element = (String)item;
                channelNumber[index] = Integer.parseInt(element);
                ++index;
            }
        }
        ChanInfo res2 = new ChanInfo(curChan, IsHasChanInfo, freq, channelNumber);
        return res2;
    }
}
