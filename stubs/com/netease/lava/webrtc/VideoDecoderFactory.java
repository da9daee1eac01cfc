// Stand-in for the NetEase RTC SDK's webrtc video decoder factory.
package com.netease.lava.webrtc;

public interface VideoDecoderFactory {
    VideoDecoder createDecoder(String codecName);
}
