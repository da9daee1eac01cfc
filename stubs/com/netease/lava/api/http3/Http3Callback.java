// Stand-in for the NetEase RTC SDK's HTTP/3 (QUIC) request callback.
package com.netease.lava.api.http3;

import java.nio.ByteBuffer;

public interface Http3Callback {
    void callback(int responseCode, String header, String data);

    void sessResumeInfoCallback(ByteBuffer packet, int len);
}
