// Stand-in for the NetEase RTC SDK's report of one server address tried: domain, type, ip, result
// code, and whether the try was cancelled (another had already succeeded).
package com.netease.lava.nertc.interact.lbs;

public class RtcLbsReportAddress {
    public String domain;
    public int type;
    public String ip;
    public int code;
    public boolean isCanceled;

    public RtcLbsReportAddress(String domain, int type, String ip, int code, boolean isCanceled) {
        this.domain = domain;
        this.type = type;
        this.ip = ip;
        this.code = code;
        this.isCanceled = isCanceled;
    }
}
