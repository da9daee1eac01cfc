/*
 * Encodes the set-bandwidth-duration command, which sends two fixed arguments "1" and "5" ahead of
 * a duration value.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.codec.MessageCodec;

public final class BandwidthDurationCodec implements MessageCodec<Long> {

    @Override
    public byte[] buildRequest() {
        return new byte[0];
    }

    @Override
    public byte[] encode(Long value) {
        // A null value falls back to 5000; 2000L, for example, sends arguments "1", "5", "2000".
        long value2 = 5000;
        if (value != null) {
            value2 = value.longValue();
        }
        String ip = String.valueOf(value2);
        return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_SET_BANDWIDTH_DURATION", "1", "5", ip);
    }

    @Override
    public Long decode(byte[] bytes) {
        return 0L;
    }
}
