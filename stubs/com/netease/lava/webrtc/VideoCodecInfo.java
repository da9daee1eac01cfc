// Stand-in for the NetEase RTC SDK's webrtc codec description (its name).
package com.netease.lava.webrtc;

public class VideoCodecInfo {
    private final String name;

    public VideoCodecInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
