package com.galbedex.rcsdk.connection;

/**
 * State of a device connection: not started, connecting, connected, or the last attempt failed.
 */
public enum ConnectState2 {
    /**
     * CONNECTFAIL records only that the last attempt failed, not why.
     */
    NONE, CONNECTING, CONNECTED, CONNECTFAIL
}
