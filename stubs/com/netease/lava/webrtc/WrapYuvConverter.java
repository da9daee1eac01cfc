// Stand-in for the NetEase RTC SDK's wrapped YUV converter (GL read-back).
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

public class WrapYuvConverter {
    public static void b(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
    }
}
