// Stand-in for the NetEase RTC SDK's extended engine callback (the engine's further events).
package com.netease.lava.nertc.sdk;

public interface NERtcCallbackEx extends NERtcCallback {
}
