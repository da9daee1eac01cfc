// Stand-in for the NetEase RTC SDK's wrapper that turns the native engine's media statistics into the
// app's stats observer calls.
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.lava.nertc.impl.stats;

import com.netease.yunxin.lite.model.LiteSDKMediaStatsAudioRecv;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsAudioSend;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsCommon;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsNetworkQuality;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsVideoRecv;
import com.netease.yunxin.lite.model.LiteSDKMediaStatsVideoSend;

public class NERtcStatsObserverWrapper {
    public static void a(NERtcStatsObserverWrapper wrapper, LiteSDKMediaStatsCommon stats) {
    }

    public static void b(NERtcStatsObserverWrapper wrapper, LiteSDKMediaStatsVideoSend stats) {
    }

    public static void c(NERtcStatsObserverWrapper wrapper, LiteSDKMediaStatsVideoRecv[] stats) {
    }

    public static void d(NERtcStatsObserverWrapper wrapper, LiteSDKMediaStatsNetworkQuality[] stats) {
    }

    public static void e(NERtcStatsObserverWrapper wrapper, LiteSDKMediaStatsAudioRecv[] stats) {
    }

    public static void f(NERtcStatsObserverWrapper wrapper, LiteSDKMediaStatsAudioSend stats) {
    }
}
