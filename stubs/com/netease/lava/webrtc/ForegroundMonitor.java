// Stand-in for the NetEase RTC SDK's app foreground monitor.
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.lava.webrtc;

public class ForegroundMonitor {
    public static void a(ForegroundMonitor monitor) {
    }
}
