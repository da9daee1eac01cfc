// Stand-in for the NetEase RTC SDK's native network quality of one user.
package com.netease.yunxin.lite.model;

public class LiteSDKMediaStatsNetworkQuality {
    public long uid;
}
