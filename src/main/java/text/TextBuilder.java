package text;

import android.content.IntentFilter;
import android.util.Log;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.tower.basekit.utils.LogUtils;

/**
 * Shared string, log and frame helpers that many classes call instead of repeating the same few steps:
 * start a StringBuilder with a prefix, append and log, log an exception under a tag, copy the RC command
 * frame header, and fail a request whose reply would not parse.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static StringBuilder create(String prefix) {
        // String.valueOf turns a null prefix into the text "null" instead of throwing.
        return new StringBuilder(String.valueOf(prefix));
    }

    /**
     * of, newBuilder(String), start, startWith, build and newLogBuilder all call create, so a
     * change there changes them all.
     */
    public static StringBuilder of(String prefix) {
        return create(prefix);
    }

    public static StringBuilder newBuilder(String prefix) {
        return create(prefix);
    }

    /** prefix, a, s1, b, s2 in one builder (the camera's debug lines). */
    public static StringBuilder newBuilder(String prefix, Object a, String s1, Object b, String s2) {
        // Unlike create, a null prefix here throws NullPointerException from the StringBuilder
        // constructor.
        return new StringBuilder(prefix).append(a).append(s1).append(b).append(s2);
    }

    /** Appends a, s1, b, s2 in order. */
    public static void appendValues(StringBuilder sb, Object a, String s1, Object b, String s2) {
        sb.append(a).append(s1).append(b).append(s2);
    }

    public static StringBuilder start(String prefix) {
        return create(prefix);
    }

    public static StringBuilder startWith(String prefix) {
        return create(prefix);
    }

    public static StringBuilder build(String prefix) {
        return create(prefix);
    }

    public static StringBuilder newLogBuilder(String prefix) {
        return create(prefix);
    }

    /** Appends the exception's message to msg and logs it as an error under tag. */
    public static void logException(Throwable e, StringBuilder msg, String tag) {
        // getMessage may be null, and then "null" is appended.
        msg.append(e.getMessage());
        Log.e(tag, msg.toString());
    }

    /** Appends str to sb and logs the whole line. */
    public static void appendAndLog(StringBuilder sb, String str, LogUtils logUtils) {
        sb.append(str);
        // Logs the whole builder, not only str, so the prefix appears in every logged line.
        logUtils.test(sb.toString());
    }

    public static void appendLog(StringBuilder sb, String str, LogUtils logUtils) {
        appendAndLog(sb, str, logUtils);
    }

    public static void appendLogged(StringBuilder sb, String str, LogUtils logUtils) {
        appendAndLog(sb, str, logUtils);
    }

    public static void addActions(IntentFilter filter, String... actions) {
        // With no actions, the filter is left unchanged.
        for (String action : actions) {
            filter.addAction(action);
        }
    }

    /**
     * Copies the frame header (header[from..to)) into frame at offset and returns base + add, the
     * index after the header and command byte that follow.
     */
    public static int writeHeader(DeviceConfig config, int from, byte[] frame, int offset, int to, int base, int add) {
        // Copies to - from bytes. With from 0 and to 4, header bytes 0 to 3 land at frame[offset]
        // to frame[offset + 3]. A frame that is too short throws IndexOutOfBoundsException.
        System.arraycopy(config.getHeader(), from, frame, offset, to - from);
        // The result ignores from, to and offset, so callers must pass base and add that match the
        // write.
        return base + add;
    }

    public static int copyFrom(DeviceConfig config, int from, byte[] frame, int offset, int to, int base, int add) {
        // copyFrom, copyHeader, copyInto, copyPrefix and writeSegment all pass their arguments
        // unchanged to writeHeader.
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
        // A null callback means nobody is waiting, so nothing is reported.
        if (callback != null) {
            callback.onFailure(new ErrorException());
        }
    }
}
