// Stand-in for the NetEase RTC SDK's webrtc video decoder (native codecs).
package com.netease.lava.webrtc;

public interface VideoDecoder {
}
