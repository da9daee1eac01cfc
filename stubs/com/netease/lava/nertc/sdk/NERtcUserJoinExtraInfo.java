// Stand-in for the NetEase RTC SDK's extra data of a remote user's join.
package com.netease.lava.nertc.sdk;

public class NERtcUserJoinExtraInfo {
    public String customInfo;
}
