// Stand-in for the NetEase RTC SDK's Camera1 capture session (device).
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.yunxin.lite.video.device.cameracapture.core;

public class Camera1Session {
    public static void c(Camera1Session session, int index) {
    }
}
