// Stand-in for the NetEase RTC SDK's observer that hands captured frames to the native engine.
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.yunxin.lite.video;

import com.netease.lava.webrtc.VideoFrame;

public class LiteNativeCapturerObserver {
    public static void a(LiteNativeCapturerObserver observer) {
    }

    public static void b(LiteNativeCapturerObserver observer) {
    }

    public static void c(LiteNativeCapturerObserver observer) {
    }

    public static void f(LiteNativeCapturerObserver observer) {
    }

    public static void d(LiteNativeCapturerObserver observer, VideoFrame frame) {
    }
}
