// Stand-in for the NetEase RTC SDK's HTTP/3 (QUIC) request (run by the native engine).
package com.netease.lava.api.http3;

import java.util.HashMap;

public class Http3Request {
    public enum HttpRequestMethod { GET, POST }

    public final HttpRequestMethod method;
    public final String scheme;
    public final String ip;
    public final String path;
    public final String host;
    public final HashMap<String, String> headers;
    public final String body;
    public final Http3Callback callback;

    public Http3Request(HttpRequestMethod method, String scheme, String ip, String path, String host,
                        HashMap<String, String> headers, String body, Http3Callback callback) {
        this.method = method;
        this.scheme = scheme;
        this.ip = ip;
        this.path = path;
        this.host = host;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
    }
}
