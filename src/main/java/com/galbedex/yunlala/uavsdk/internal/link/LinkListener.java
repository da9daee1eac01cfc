package com.galbedex.yunlala.uavsdk.internal.link;

/** Told what a link reads and how its connection goes (login: the hangar's drone check). */
public interface LinkListener {
    void onConnectSuccess();

    void onConnectFail(Throwable e);

    void onDisconnect();

    /**
     * The login callbacks report the hangar's drone check, which is separate from the connection
     * itself.
     */
    void onLoginFail();

    void onLoginSuccess();

    void onReadData(byte[] data);
}
