/*
 * Static bridge methods called from native code for a VideoDecoderFactory: decoder creation
 * forwards the codec info's name to the factory, the supported-codec query always returns an empty
 * array, and the deprecated by-name lookup always throws UnsupportedOperationException.
 */
package app.task2;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.VideoCodecInfo;
import com.netease.lava.webrtc.VideoDecoder;
import com.netease.lava.webrtc.VideoDecoderFactory;

import javax.annotation.Nullable;

public final class VideoDecoderFactoryNatives {
    @Nullable
    @CalledByNative
    public static VideoDecoder createNativeDecoder(VideoDecoderFactory videoDecoderFactory, VideoCodecInfo videoCodecInfo) {
        return videoDecoderFactory.createDecoder(videoCodecInfo.getName());
    }

    @CalledByNative
    public static VideoCodecInfo[] getSupportedCodecs(VideoDecoderFactory videoDecoderFactory) {
        return new VideoCodecInfo[0];
    }

    @Deprecated
    @Nullable
    public static VideoDecoder createDecoderByName(VideoDecoderFactory videoDecoderFactory, String codecType) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }
}
