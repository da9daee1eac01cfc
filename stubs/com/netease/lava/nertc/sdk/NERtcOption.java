// Stand-in for the NetEase RTC SDK's engine options (log level).
package com.netease.lava.nertc.sdk;

public class NERtcOption {
    public int logLevel;
}
