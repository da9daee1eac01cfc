// Stand-in for the NetEase RTC SDK's audio device manager (device).
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.yunxin.lite.audio;

public class LavaAudioDeviceManager {
    public static void a(LavaAudioDeviceManager manager) {
    }
}
