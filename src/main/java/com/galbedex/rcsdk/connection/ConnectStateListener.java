package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.common.error.SkyException;

/**
 * What a CommChannel reports to its manager: connected, failed, data (with where it came from),
 * disconnected.
 */
public interface ConnectStateListener {
    void onConnectSuccess();

    void onConnectFail(SkyException e);

    /**
     * address tells where the data came from, given as string parts.
     */
    void onData(String[] address, byte[] data);

    void onDisconnect();
}
