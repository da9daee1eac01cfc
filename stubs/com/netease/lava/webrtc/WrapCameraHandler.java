// Stand-in for the NetEase RTC SDK's camera thread handler.
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.lava.webrtc;

public class WrapCameraHandler {
    public static void a(WrapCameraHandler handler, int index) {
    }

    public static void b(WrapCameraHandler handler, int index) {
    }
}
