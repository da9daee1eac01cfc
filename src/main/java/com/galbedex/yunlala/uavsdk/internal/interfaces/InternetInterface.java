package com.galbedex.yunlala.uavsdk.internal.interfaces;

/** Told whether the app reaches the hangar's server. */
public interface InternetInterface {
    /**
     * Called with the new state; true means the server is reached.
     */
    void onInternetConnected(boolean isConnect);
}
