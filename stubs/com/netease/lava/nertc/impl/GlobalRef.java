// Stand-in for the NetEase RTC SDK's process-wide engine state (the app context, the last LBS answer).
package com.netease.lava.nertc.impl;

import android.content.Context;

import com.netease.lava.nertc.interact.lbs.RtcLbsConfig;

public final class GlobalRef {
    public static Context applicationContext;
    public static volatile RtcLbsConfig lbsConfig;

    private GlobalRef() {
    }
}
