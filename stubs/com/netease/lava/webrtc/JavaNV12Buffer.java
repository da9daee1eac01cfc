// Stand-in for the NetEase RTC SDK's webrtc NV12 frame buffer.
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

public class JavaNV12Buffer {
    public static void a(ByteBuffer buffer) {
    }
}
