// Stand-in for the NetEase RTC SDK's Huawei AudioKit in-ear monitoring (no vendor audio kit here).
package com.netease.lava.nertc.vendor.earback;

import android.content.Context;

import com.netease.lava.webrtc.voiceengine.IHardwareEarback;

public final class HuaweiEarbackImpl implements IHardwareEarback {
    private static HuaweiEarbackImpl instance;

    private HuaweiEarbackImpl() {
    }

    public static synchronized HuaweiEarbackImpl getInstance(Context context) {
        if (instance == null) {
            instance = new HuaweiEarbackImpl();
        }
        return instance;
    }
}
