// Stand-in for the NetEase RTC SDK's native remote video receive statistics.
package com.netease.yunxin.lite.model;

public class LiteSDKMediaStatsVideoRecv {
    public long uid;
}
