// Stand-in for the NetEase RTC SDK's HTTP-DNS request callback (address check, completion).
package com.netease.lava.api.httpdns;

public interface HttpDnsCallback {
    boolean checkCallback(int proto, int family, String hostname, String ip);

    void completeCallback(int proto, String msg, String header, String data);
}
