// Stand-in for the NetEase RTC SDK's wrapper of a video snapshot callback.
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.lava.nertc.impl.wrapper;

import android.graphics.Bitmap;

public class NERtcSnapshotCallbackWrapper {
    public static void a(NERtcSnapshotCallbackWrapper wrapper, int result, Bitmap bitmap) {
    }
}
