// Stand-in for the NetEase RTC SDK's Camera2 capture session (device).
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.yunxin.lite.video.device.cameracapture.core;

import android.hardware.camera2.params.MeteringRectangle;

public class Camera2Session {
    public static void a(Camera2Session session, MeteringRectangle region) {
    }

    public static void b(Camera2Session session, boolean flag) {
    }

    public static void c(Camera2Session session, int value) {
    }

    public static void d(Camera2Session session, MeteringRectangle region) {
    }
}
