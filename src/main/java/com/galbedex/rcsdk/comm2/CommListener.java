package com.galbedex.rcsdk.comm2;

import com.galbedex.rcsdk.common.error.SkyException;

/**
 * Events of one communication channel (serial port, socket, USB): connected, failed, data read,
 * disconnected.
 */
public interface CommListener {
    void onConnectSuccess();

    void onConnectFail(SkyException e);

    /**
     * Unlike ConnectStateListener.onData, the data comes without the address it came from.
     */
    void onReadData(byte[] data);

    void onDisconnect();
}
