// Stand-in for the NetEase RTC SDK's wrapped EGL texture helper (GL).
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.lava.webrtc;

public class WrapEGLTextureHelper {
    public static void a(WrapEGLTextureHelper helper) {
    }
}
