// Stand-in for the NetEase RTC SDK's last-mile network probe result.
package com.netease.lava.nertc.sdk;

public class LastmileProbeResult {
    public short state;
    public int rtt;
}
