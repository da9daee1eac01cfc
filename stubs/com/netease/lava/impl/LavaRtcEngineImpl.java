// Stand-in for the NetEase RTC SDK's native engine entry points for HTTP-DNS and QUIC requests: there
// is no native engine here, so an HTTP-DNS request is refused (callers fall back to plain HTTP) and a
// QUIC request fails at once through its callback.
package com.netease.lava.impl;

import com.netease.lava.api.http3.Http3Request;
import com.netease.lava.api.httpdns.HttpDnsRequest;

import java.nio.ByteBuffer;

public final class LavaRtcEngineImpl {
    /** Returned by a QUIC request the engine cannot run. */
    public static final int ERR_NO_ENGINE = -1;

    private LavaRtcEngineImpl() {
    }

    public static boolean nativeHttpDnsRequest(HttpDnsRequest request) {
        return false;
    }

    public static int nativeHttp3Request(Http3Request request, ByteBuffer sessionResumeInfo, int length) {
        if (request.callback != null) {
            request.callback.callback(ERR_NO_ENGINE, null, null);
        }
        return ERR_NO_ENGINE;
    }
}
