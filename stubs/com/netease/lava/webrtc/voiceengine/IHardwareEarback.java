// Stand-in for the NetEase RTC SDK's hardware in-ear monitoring interface (no vendor audio kit here).
package com.netease.lava.webrtc.voiceengine;

public interface IHardwareEarback {
}
