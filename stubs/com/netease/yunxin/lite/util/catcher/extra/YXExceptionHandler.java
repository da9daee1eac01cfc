// Stand-in for the NetEase RTC SDK's crash-catcher exception handler (crash reporting).
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.yunxin.lite.util.catcher.extra;

import com.netease.yunxin.lite.util.catcher.sdk.YXCatcherComponent;

public class YXExceptionHandler {
    public static void a(String first, String second) {
    }

    public static void b(YXExceptionHandler handler, Throwable error) {
    }

    public static void c(YXExceptionHandler handler, YXCatcherComponent component) {
    }
}
