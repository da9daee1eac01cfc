// Stand-in for the Qianxun RTK SDK (not served): the callbacks the SDK makes to the app.
package com.qxwz.sdk.core;

import java.util.List;

public interface IRtcmSDKCallback {
    void onData(int capId, byte[] data);

    void onStatus(int code);

    void onAuth(int code, List<CapInfo> caps);

    void onStart(int code, int capId);
}
