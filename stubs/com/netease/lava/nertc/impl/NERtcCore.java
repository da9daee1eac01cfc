// Stand-in for the NetEase RTC SDK's engine core (native).
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.lava.nertc.impl;

public class NERtcCore {
    public static void a() {
    }

    public static void b(NERtcCore core) {
    }
}
