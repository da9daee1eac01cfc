// Stand-in for the NetEase RTC SDK's phone-link (PSTN) engine callback.
package com.netease.lava.nertc.sdk;

public interface NERtcLinkEngineCallback {
}
