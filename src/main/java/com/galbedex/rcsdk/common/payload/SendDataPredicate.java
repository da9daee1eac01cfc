package com.galbedex.rcsdk.common.payload;

import com.galbedex.rcsdk.async.AsyncRequestHandler2;

/** Matches a response whose first two bytes equal those of the sent command. */
public final class SendDataPredicate implements AsyncRequestHandler2.Predicate2<byte[]> {
    public final byte[] sendData;

    public SendDataPredicate(byte[] sendData) {
        this.sendData = sendData;
    }

    @Override
    public boolean onHandle(byte[] result) {
        byte first = result[0];
        byte[] sent = this.sendData;
        return first == sent[0] && result[1] == sent[1];
    }
}
