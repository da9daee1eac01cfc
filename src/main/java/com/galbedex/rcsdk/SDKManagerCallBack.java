package com.galbedex.rcsdk;

import com.galbedex.rcsdk.common.error.SkyException;

/**
 * The app's view of the remote-controller link: connected, failed to connect, disconnected.
 */
public interface SDKManagerCallBack {
    /**
     * The exception in onRcConnectFail says why a connect failed.
     */
    void onRcConnected();

    void onRcConnectFail(SkyException e);

    void onRcDisconnect();
}
