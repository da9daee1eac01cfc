package com.galbedex.yunlala.uavsdk.callback;

import com.galbedex.yunlala.uavsdk.common.error.SkyError;

/** Told the SDK's init result (null error: ready), and when the vehicle connects, disconnects, or the hangar's check passes or fails. */
public interface SDKManagerCallback {
    /**
     * Test the error first: null is the only sign the SDK is ready.
     */
    void onInitialized(SkyError error);

    void onProductConnect();

    void onProductDisconnect();

    void onProductLoginFail();

    void onProductLoginSuccess();
}
