/*
 * Native-callable helper that reports a decoder handle of 0 for whatever decoder is passed.
 */
package app.task2;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.VideoDecoder;

public final class VideoDecoderNatives {
    @CalledByNative
    public static long getDecoderHandle(VideoDecoder videoDecoder) {
        return 0L;
    }
}
