// Stand-in for the NetEase RTC SDK's extra data of a remote user's leave.
package com.netease.lava.nertc.sdk;

public class NERtcUserLeaveExtraInfo {
    public String customInfo;
}
