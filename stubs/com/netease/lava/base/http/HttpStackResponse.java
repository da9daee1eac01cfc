// Stand-in for the NetEase RTC SDK's HTTP answer: status code, body text, response headers as text.
package com.netease.lava.base.http;

public class HttpStackResponse {
    public int code;
    public String result;
    public String headers;
}
