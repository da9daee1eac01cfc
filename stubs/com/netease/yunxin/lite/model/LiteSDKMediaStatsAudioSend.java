// Stand-in for the NetEase RTC SDK's native local audio send statistics.
package com.netease.yunxin.lite.model;

public class LiteSDKMediaStatsAudioSend {
    public long uid;
}
