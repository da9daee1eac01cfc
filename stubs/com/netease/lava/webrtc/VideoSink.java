// Stand-in for the NetEase RTC SDK's webrtc receiver of video frames.
package com.netease.lava.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
