/*
 * Requests link throughput and decodes the reply into a GLinkThroughput. The reply's second
 * argument must be a JSON object with tx_phy, tx_real, rx_phy and rx_real as long values. Encoding
 * returns an empty array.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.GLinkThroughput;

import org.json.JSONObject;

public final class ThroughputCodec implements MessageCodec<GLinkThroughput> {
    @Override public byte[] buildRequest() {
        return CommandCodec.INSTANCE.encodeArgs("CMD_AIRLINK_GET_THROUGHPUT");
    }

    @Override public byte[] encode(GLinkThroughput value) { return new byte[0]; }

    @Override public GLinkThroughput decode(byte[] bytes) {
        // Any failure, such as a missing key, malformed JSON or a short argument list, is passed
        // on with its original exception type rather than wrapped.
        try {
            ParsedCommand parsed = CommandCodec.INSTANCE.decode(bytes);
            JSONObject json = new JSONObject(parsed.getArgs()[1]);
            return new GLinkThroughput(
                    json.getLong("tx_phy"),
                    json.getLong("tx_real"),
                    json.getLong("rx_phy"),
                    json.getLong("rx_real")
            );
        } catch (Throwable thrown) {
            // rethrow always throws, and writing throw here lets decode end without a return
            // statement.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
