// Stand-in for the NetEase RTC SDK's process-wide engine state (the app context, the last LBS answer, the HTTP-DNS switch).
package com.netease.lava.nertc.impl;

import android.content.Context;

import com.netease.lava.nertc.interact.lbs.RtcLbsConfig;

public final class GlobalRef {
    public static Context applicationContext;
    public static volatile RtcLbsConfig lbsConfig;
    /** Ask the native engine's HTTP-DNS first when no server address is left. */
    public static volatile boolean isHttpDns;

    private GlobalRef() {
    }
}
