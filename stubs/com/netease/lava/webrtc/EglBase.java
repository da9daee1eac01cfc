// Stand-in for the NetEase RTC SDK's webrtc EGL wrapper (the GL context a renderer shares).
package com.netease.lava.webrtc;

public interface EglBase {
    interface Context {
    }
}
