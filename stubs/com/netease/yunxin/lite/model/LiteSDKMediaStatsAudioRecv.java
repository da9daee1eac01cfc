// Stand-in for the NetEase RTC SDK's native remote audio receive statistics.
package com.netease.yunxin.lite.model;

public class LiteSDKMediaStatsAudioRecv {
    public long uid;
}
