// Stand-in for the NetEase RTC SDK's webrtc EGL wrapper (the GL context a renderer shares).
package com.netease.lava.webrtc;

public interface EglBase {
    /** The plain RGB EGL configuration. */
    int[] CONFIG_PLAIN = {};

    interface Context {
    }
}
