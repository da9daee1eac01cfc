// Stand-in for the NetEase RTC SDK's native common media statistics.
package com.netease.yunxin.lite.model;

public class LiteSDKMediaStatsCommon {
    public long uid;
}
