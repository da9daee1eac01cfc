// Stand-in for the NetEase RTC SDK's no-op in-ear monitoring on Huawei devices without AudioKit.
package com.netease.lava.nertc.vendor.earback;

import android.content.Context;

import com.netease.lava.webrtc.voiceengine.IHardwareEarback;

public final class HuaweiEmptyImpl implements IHardwareEarback {
    private static HuaweiEmptyImpl instance;

    private HuaweiEmptyImpl() {
    }

    public static synchronized HuaweiEmptyImpl getInstance(Context context) {
        if (instance == null) {
            instance = new HuaweiEmptyImpl();
        }
        return instance;
    }
}
