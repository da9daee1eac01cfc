/*
 * Requests 1v1 channel info and parses the six numeric arguments of the reply into a
 * GetChanResult; encode yields an empty array because there is no set command.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.GetChanResult;

public final class Chan1v1InfoCodec implements MessageCodec<GetChanResult> {
    @Override
    public byte[] buildRequest() {
        return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_GET_1V1CHANINFO");
    }

    @Override
    public byte[] encode(GetChanResult value) {
        return new byte[0];
    }

    @Override
    public GetChanResult decode(byte[] bytes) {
        ParsedCommand res = CommandCodec.INSTANCE.decode(bytes);
        String[] pp = res.getArgs();
        // Arguments 1 to 6 are read in fixed order, the frequencies as long and the rest as int; a
        // missing argument throws ArrayIndexOutOfBoundsException and non-numeric text throws
        // NumberFormatException.
        int curChan = Integer.parseInt(pp[1]);
        long controlFreq = Long.parseLong(pp[2]);
        int remoteChan = Integer.parseInt(pp[3]);
        int ccf = Integer.parseInt(pp[4]);
        long localFreq = Long.parseLong(pp[5]);
        int lcf = Integer.parseInt(pp[6]);

        GetChanResult res2 = new GetChanResult(curChan, controlFreq,
                remoteChan, ccf, localFreq, lcf);
        return res2;
    }
}
