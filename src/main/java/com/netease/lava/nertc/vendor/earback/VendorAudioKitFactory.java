/*
 * Picks a hardware earback implementation by device: null unless the brand or manufacturer name
 * matches. On matching devices it returns one of two singletons, depending on whether the vendor
 * audio kit class can be loaded by reflection.
 */
package com.netease.lava.nertc.vendor.earback;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.netease.lava.api.Trace;
import com.netease.lava.webrtc.voiceengine.IHardwareEarback;

public class VendorAudioKitFactory {
    public static IHardwareEarback createHardwareEarbackInstance(Context context) {
        Class cls = null;
        if (Build.BRAND.toLowerCase().contains("huawei")
                || Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            //华为AudioKit
            try {
                cls = Class.forName("com.huawei.multimedia.audiokit.interfaces.HwAudioKit");
                Trace.w("VendorAudioKitFactory", "Class :" + cls);
            } catch (ClassNotFoundException e) {
                Trace.w("VendorAudioKitFactory", "exception:  :" + Log.getStackTraceString(e) + " class: " + cls);
            }
        } else {
            return null;
        }
        // cls stays null when the class lookup failed, which selects the Empty implementation.
        if (cls != null) {
            return HuaweiEarbackImpl.getInstance(context);
        } else {
            return HuaweiEmptyImpl.getInstance(context);
        }
    }
}
