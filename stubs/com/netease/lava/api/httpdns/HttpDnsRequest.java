// Stand-in for the NetEase RTC SDK's HTTP-DNS request (run by the native engine): what to send where.
package com.netease.lava.api.httpdns;

import java.util.HashMap;

public class HttpDnsRequest {
    public enum HttpRequestMethod { GET, POST }

    private HttpRequestMethod method;
    private int timeOut;
    private int multipleTimeOut;
    private HashMap<String, String> header;
    private String body;
    private String url;
    private HttpDnsCallback callback;

    public void setMethod(HttpRequestMethod method) { this.method = method; }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
    public void setMultipleTimeOut(int multipleTimeOut) { this.multipleTimeOut = multipleTimeOut; }
    public void setHeader(HashMap<String, String> header) { this.header = header; }
    public void setBody(String body) { this.body = body; }
    public void setUrl(String url) { this.url = url; }
    public void setCallback(HttpDnsCallback callback) { this.callback = callback; }

    public HttpRequestMethod getMethod() { return method; }
    public String getUrl() { return url; }
    public HttpDnsCallback getCallback() { return callback; }
}
