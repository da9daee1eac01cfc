// Stand-in for the NetEase RTC SDK's webrtc video encoder (native codecs).
package com.netease.lava.webrtc;

public interface VideoEncoder {
}
