/*
 * Native-callable queries that ignore the given encoder and return fixed answers: handle 0, no
 * internal source, no software fallback, and frame dropping supported.
 */
package app.task2;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.VideoEncoder;

public final class VideoEncoderNatives {
    @CalledByNative
    public static long getEncoderHandle(VideoEncoder videoEncoder) {
        return 0L;
    }

    @CalledByNative
    public static boolean hasInternalSource(VideoEncoder videoEncoder) {
        return false;
    }

    @CalledByNative
    public static boolean needsSoftwareFallback(VideoEncoder videoEncoder) {
        return false;
    }

    @CalledByNative
    public static boolean supportsFrameDropping(VideoEncoder videoEncoder) {
        return true;
    }
}
