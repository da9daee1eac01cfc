package text;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.ErrorException;

/**
 * Small shared helpers the code calls from many places: string builders started with a text, the
 * frame-header copy of the RC command codecs, and the failure report of a reply that would not
 * parse.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

    /**
     * Copies the frame header (header[from..to)) into frame at offset and returns base + add, the
     * index after the header and command byte that follow.
     */
    public static int writeHeader(DeviceConfig config, int from, byte[] frame, int offset, int to, int base, int add) {
        System.arraycopy(config.getHeader(), from, frame, offset, to - from);
        return base + add;
    }

    public static int copyFrom(DeviceConfig config, int from, byte[] frame, int offset, int to, int base, int add) {
        return writeHeader(config, from, frame, offset, to, base, add);
    }

    public static int copyHeader(DeviceConfig config, int from, byte[] frame, int offset, int to, int base, int add) {
        return writeHeader(config, from, frame, offset, to, base, add);
    }

    public static int copyInto(DeviceConfig config, int from, byte[] frame, int offset, int to, int base, int add) {
        return writeHeader(config, from, frame, offset, to, base, add);
    }

    public static int copyPrefix(DeviceConfig config, int from, byte[] frame, int offset, int to, int base, int add) {
        return writeHeader(config, from, frame, offset, to, base, add);
    }

    public static int writeSegment(DeviceConfig config, int from, byte[] frame, int offset, int to, int base, int add) {
        return writeHeader(config, from, frame, offset, to, base, add);
    }

    /** A reply that could not be parsed: the request fails with ErrorException. */
    public static void reportException(CompletionCallbackWith<?> callback) {
        if (callback != null) {
            callback.onFailure(new ErrorException());
        }
    }
}
