// Stand-in for the Baidu Map SDK's initializer (the real SDK is native code): remembers the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
