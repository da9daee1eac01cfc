// Stand-in for the NetEase RTC SDK's webrtc SurfaceView renderer.
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.lava.webrtc;

public class SurfaceViewRenderer {
    public static void a(SurfaceViewRenderer renderer, int width, int height) {
    }
}
