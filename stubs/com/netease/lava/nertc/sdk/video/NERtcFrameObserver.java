// Stand-in for the NetEase RTC SDK's observer of decoded remote and play-streaming video frames.
package com.netease.lava.nertc.sdk.video;

public interface NERtcFrameObserver {
    void onRemoteVideoFrame(NERtcVideoFrameInfo frame);

    void onPlayStreamingVideoFrame(NERtcVideoFrameInfo frame);
}
