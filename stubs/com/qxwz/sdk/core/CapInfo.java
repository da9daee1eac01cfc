// Stand-in for the Qianxun RTK SDK (not served): one capability granted to an account.
package com.qxwz.sdk.core;

public class CapInfo {
    public int capId;
    public int state;

    @Override
    public String toString() {
        return "CapInfo{capId=" + capId + ", state=" + state + "}";
    }
}
