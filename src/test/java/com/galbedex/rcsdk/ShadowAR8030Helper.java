package com.galbedex.rcsdk;

import com.galbedex.rcsdk.internal.product.ar8030.AR8030Helper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The AR8030 radio's native library is not on the JVM: its loadLibrary is skipped, and Robolectric
 * answers the native calls with defaults (no radio: create gives 0, start fails).
 */
@Implements(AR8030Helper.class)
public class ShadowAR8030Helper {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
