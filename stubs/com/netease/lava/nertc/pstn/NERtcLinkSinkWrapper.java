// Stand-in for the NetEase RTC SDK's sink of phone-link (PSTN) engine events.
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.lava.nertc.pstn;

import com.netease.lava.nertc.sdk.NERtcLinkEngineCallback;

public class NERtcLinkSinkWrapper {
    public static void a(NERtcLinkEngineCallback callback, int value) {
    }
}
