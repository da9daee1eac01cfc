// Stand-in for the NetEase RTC SDK's native local video send statistics.
package com.netease.yunxin.lite.model;

public class LiteSDKMediaStatsVideoSend {
    public long uid;
}
