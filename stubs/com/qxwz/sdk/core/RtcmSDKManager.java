// Stand-in for the Qianxun RTK SDK (not served): its cloud sign-in is not reachable, so auth always answers unauthenticated.
package com.qxwz.sdk.core;

import com.qxwz.sdk.configs.SDKConfig;

public class RtcmSDKManager {
    /** The code passed to onAuth: the account was not authenticated (201 would be success). */
    public static final int AUTH_REFUSED = 401;

    private static final RtcmSDKManager INSTANCE = new RtcmSDKManager();
    private volatile SDKConfig config;

    public static RtcmSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(SDKConfig config) {
        this.config = config;
    }

    /** Answers on a thread of its own, as the SDK does: no account is ever authenticated here. */
    public void auth() {
        final SDKConfig current = config;
        if (current == null || current.callback == null) {
            return;
        }
        new Thread(() -> current.callback.onAuth(AUTH_REFUSED, null)).start();
    }

    /** Never reached without auth; a start request is refused. */
    public void start(int capId) {
        SDKConfig current = config;
        if (current != null && current.callback != null) {
            current.callback.onStart(-1, capId);
        }
    }

    public void stop(int capId) {
    }

    public void cleanup() {
        config = null;
    }

    /** GGA is only sent to the service after sign-in, which never happens here. */
    public void sendGga(String gga) {
    }
}
