/*
 * Sends one POST body to a set of load-balancing addresses and returns whichever answer comes back
 * first, with up to four lookup chains running concurrently. request() starts the chains on new
 * threads and then blocks on a one-shot latch. Each chain repeatedly takes the next unused domain
 * and ip pair from a shared cursor and posts to it, over QUIC through a native call or over plain
 * HTTP/HTTPS with SNI. When a chain runs out of addresses it falls back to an httpdns or plain
 * HTTP post to serverUrl, and only one such fallback ever runs. The first success releases the
 * latch; if nothing succeeds, it is released once the fallback has failed and every chain has
 * ended, or when the total timeout passes.
 */
package com.netease.lava.nertc.interact.lbs;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.lava.api.Trace;
import com.netease.lava.api.http3.Http3Callback;
import com.netease.lava.api.http3.Http3Request;
import com.netease.lava.api.httpdns.HttpDnsCallback;
import com.netease.lava.api.httpdns.HttpDnsRequest;
import com.netease.lava.base.http.HttpStack;
import com.netease.lava.base.http.HttpStackResponse;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.impl.LavaRtcEngineImpl;
import com.netease.lava.nertc.impl.GlobalRef;

import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 混合post请求
 */
public class MixedServerPostRequest {
    private static final String TAG = "MixedServerPostRequest";

    /**
     * Upper bound for the number of chains; any larger constructor value is cut down to this
     * before it is compared with the ip count.
     */
    private static final int MAX_CONCURRENCE_COUNT = 4;
    private final String serverUrl;
    private final String body;
    private final HashMap<String, String> headers;
    private final String uriPath;
    /**
     * The list that getUnusedDomainInfo walks; each domain's currentUsedIpv4Index is advanced on
     * these elements, which come from each domain's deepObjCopy().
     */
    private final List<RtcLbsConfig.RtcLbsDomain> lbsDomainList;
    /**
     * Released at most once in effect: by the first success, or by the final fallback failure once
     * no chain is still running; request() waits on it.
     */
    private final CountDownLatch requestResultBarrier = new CountDownLatch(1);
    /**
     * Grows by one entry each time a domain-based post starts, and is updated in place when that
     * post answers; results hold a list of the same entry objects.
     */
    private final ArrayList<RtcLbsReportAddress> lbsReportAddressList = new ArrayList<>();
    /**
     * Already limited to the total address count, and can be 0 or negative; tryConcurrentLbsPost
     * treats anything below 1 as 1.
     */
    private final int concurrenceCount;
    /**
     * 标注dns请求已经发起过
     */
    private final AtomicBoolean hadRequestDns = new AtomicBoolean(false);

    /**
     * 标注http请求已经发起过
     */
    private final AtomicBoolean hadRequestHttp = new AtomicBoolean(false);
    /**
     * 仍在请求lbs地址的并发链个数
     */
    private int runningChainCount;
    /**
     * 标注httpdns/http兜底请求已经失败
     */
    private boolean fallbackPostFailed;
    /**
     * Cursor into lbsDomainList shared by all chains; it only moves forward, inside the
     * synchronized getUnusedDomainInfo.
     */
    private int currentUsedDomainIndex;
    private MixedRequestCallback mixedRequestCallback;
    private boolean isTimeout;
    /**
     * Set once by the first 200 answer; later successes only update their report entry.
     */
    private MixedRequestResult firstSuccessResult;
    /**
     * Replaced by every failure, so the most recent failure wins when no success arrives.
     */
    private MixedRequestResult lastFailedResult;
    /**
     * Non-null only after request() has finished waiting; a later request() call returns it
     * directly.
     */
    private MixedRequestResult finalResult;
    // 总的超时时长
    private int totalTimeoutMs = 10 * 1000;
    // 单次超时时长
    private int singleTimeOut = 4 * 1000;

    /**
     * 混合服务器 post 请求
     *
     * @param serverUrl   服务器地址
     * @param body        服务器参数
     * @param headers     服务器头部
     * @param lbsDomainList 服务器地址ip集合
     */
    public MixedServerPostRequest(String serverUrl, String body, HashMap<String, String> headers, List<RtcLbsConfig.RtcLbsDomain> lbsDomainList){
        // A configured count of 0 falls through calculateConcurrenceCount to 0, and
        // tryConcurrentLbsPost then runs a single chain.
        this(0, serverUrl, body, headers, lbsDomainList);
    }

    /**
     * 混合服务器 post 请求
     * @param concurrenceCount 执行多少个并发，最多可4
     * @param serverUrl        服务器地址
     * @param body             服务器参数
     * @param headers          服务器头部
     * @param lbsDomainList    服务器地址ip集合
     */
    public MixedServerPostRequest(int concurrenceCount, String serverUrl, String body, HashMap<String, String> headers, List<RtcLbsConfig.RtcLbsDomain> lbsDomainList) {
        this.serverUrl = serverUrl;
        this.body = body;
        this.headers = headers;
        // Must be assigned before calculateConcurrenceCount, which iterates this field rather than
        // the argument.
        this.lbsDomainList = deepObjCopy(lbsDomainList);
        // Only the path of serverUrl is kept; domain and ip posts prepend their own scheme and
        // host to it.
        this.uriPath = Uri.parse(serverUrl).getPath();
        this.concurrenceCount = calculateConcurrenceCount(concurrenceCount);
        // Resets selection state on the copied domains before any chain reads it.
        resetLbsDomains();
    }

    /**
     * 设置总的超时时长，单位: ms
     */
    public void setTotalTimeoutMs(int totalTimeoutMs) {
        // Read once in request() as the latch wait limit, so it must be set before request() is
        // called.
        this.totalTimeoutMs = totalTimeoutMs;
    }

    /**
     * 设置单次超时时长，单位: ms
     */
    public void setSingleTimeOut(int singleTimeOut) {
        // Applied to every single attempt, including httpdns, QUIC-free HTTP posts and the
        // fallbacks; it is read when each request is built.
        this.singleTimeOut = singleTimeOut;
    }

    /**
     * 设置 {@link MixedRequestCallback}
     */
    public void setMixedRequestCallback(MixedRequestCallback callback) {
        // Must be set before request(), because the httpdns check callback reads this field when
        // the native layer invokes it; with no callback the check answers false.
        this.mixedRequestCallback = callback;
    }

    /**
     * 添加请求报元数据
     */
    private synchronized void addRtcLbsReportAddress(String domain, int lbsType, String ipv4) {
        // Fallback posts pass no domain and so get no report entry.
        if (domain == null) {
            return;
        }

        RtcLbsReportAddress rtcLbsReportAddress = new RtcLbsReportAddress(domain, lbsType, ipv4, 0, true);
        lbsReportAddressList.add(rtcLbsReportAddress);
    }

    /**
     * 计算并发个数
     */
    private int calculateConcurrenceCount(int concurrenceConfig) {
        // Counts one slot for each ip, and one slot for a domain that has no ips, because such a
        // domain is still posted once by name.
        int concurrenceCount = 0;
        if (concurrenceConfig > MAX_CONCURRENCE_COUNT) {
            concurrenceConfig = MAX_CONCURRENCE_COUNT;
        }
        for (RtcLbsConfig.RtcLbsDomain rtcLbsDomain : lbsDomainList) {
            if (CommonUtils.isCollectionEmpty(rtcLbsDomain.ipv4List)) {
                concurrenceCount += 1;
            } else {
                concurrenceCount += rtcLbsDomain.ipv4List.size();
            }
        }
   
        Trace.i(TAG, "setConcurrenceCount , config: " + concurrenceConfig + " , totalIpCount: " + concurrenceCount);
        // Example: config 6 is capped to 4, domains A with two ips and B with none give a total of
        // 3, so min(4, 3) yields 3 chains.
        concurrenceCount = Math.min(concurrenceConfig, concurrenceCount);
        return concurrenceCount;
    }

    /**
     * 对每个站点对象 {@link RtcLbsConfig.RtcLbsDomain}进行深拷贝
     */
    private List<RtcLbsConfig.RtcLbsDomain> deepObjCopy(List<RtcLbsConfig.RtcLbsDomain> originLbsDomainList) {
        // A null or empty input gives an empty list, so getUnusedDomainInfo returns null at once
        // and the only chain goes straight to the fallback.
        if (CommonUtils.isCollectionEmpty(originLbsDomainList)) {
            return new ArrayList<>(1);
        }

        ArrayList<RtcLbsConfig.RtcLbsDomain> deepCopyLbsDomainList = new ArrayList<>(originLbsDomainList.size());
        for (RtcLbsConfig.RtcLbsDomain rtcLbsDomain : originLbsDomainList) {
            deepCopyLbsDomainList.add(rtcLbsDomain.deepObjCopy());
        }
        return deepCopyLbsDomainList;
    }

    /**
     * 通过httpdns请求进行post。如果请求失败，则当前Post标记为失败，走http。
     */
    private void doDnsPost() {
        if (hadFinished()) {
            Trace.w(TAG, "doDnsPost , but hadFinished so return");
            return;
        }
        // Several chains can run out of addresses; the compare-and-set lets only the first of them
        // start the httpdns post, and the rest just log and return.
        if (!hadRequestDns.compareAndSet(false, true)) {
            Trace.w(TAG, "doDnsPost , but had do");
        } else {
            Trace.i(TAG, "doDnsPost httpdns");
            final long rttStartTime = SystemClock.elapsedRealtime();
            HttpDnsRequest request = new HttpDnsRequest();
            request.setMethod(HttpDnsRequest.HttpRequestMethod.POST);
            // The same single timeout is used for both the per-request and the multi-request limit
            // of the httpdns call.
            request.setTimeOut(singleTimeOut);
            request.setMultipleTimeOut(singleTimeOut);
            request.setHeader(headers);
            request.setBody(body);
            request.setUrl(serverUrl);
            request.setCallback(new HttpDnsCallback() {
                @Override
                public boolean checkCallback(int proto, int family, String hostname, String ip) {
                    // Lets the owner accept or reject the resolved host and ip; without a callback
                    // every check answers false.
                    if (mixedRequestCallback != null) {
                        return mixedRequestCallback.dnsCheckCallback(request, proto, family, hostname, ip);
                    }
                    return false;
                }

                @Override
                public void completeCallback(int proto, String msg, String header, String data) {
                    // Only a proto of 200 counts as success; any other value is recorded as the
                    // latest failure.
                    if (proto == 200) {
                        Trace.i(TAG, "doDnsPost httpdns completeCallback: " + proto + " msg: " + msg);
                        responseSuccess(null, -1, null, header, data, SystemClock.elapsedRealtime() - rttStartTime);
                    } else {
                        Trace.w(TAG, "doDnsPost falied httpdns completeCallback: " + proto + " msg: " + msg);
                        responseFailed(proto, null, -1, null, header, data, SystemClock.elapsedRealtime() - rttStartTime);
                        // A fallback failure is final because no path remains after it, so the
                        // waiting request() is released once no ip post is still running, instead
                        // of waiting for the total timeout.
                        onLbsChainDone(true);
                    }
                }
            });
   
            // If the native layer refuses the request, the chain falls through to the plain HTTP
            // post instead, which has its own once-only flag.
            if (!LavaRtcEngineImpl.nativeHttpDnsRequest(request)) {
                Trace.w(TAG, "doDnsPost httpdns failed , so use http post");
                doHttpPost();
            }
        }
    }
   
    /**
     * 通过普通http请求进行post。如果请求失败，则当前Post标记为失败并结束等待。
     */
    private void doHttpPost() {
        if (hadFinished()) {
            Trace.w(TAG, "doHttpPost , but hadFinished so return");
            return;
        }
        // Guarded separately from the httpdns flag, so one httpdns attempt and one HTTP attempt
        // can both run for the same request.
        if (!hadRequestHttp.compareAndSet(false, true)) {
            Trace.w(TAG, "doHttpPost , but had do");
        } else {
            final long rttStartTime = SystemClock.elapsedRealtime();
            // Blocks the calling chain thread until the response arrives or the single timeout
            // passes.
            HttpStackResponse httpStackResponse = HttpStack.doPost(serverUrl, headers, body.getBytes(), this.singleTimeOut);
            // A null response is reported with code -1.
            final int retCode = httpStackResponse != null ? httpStackResponse.code : -1;
            if (retCode == HttpURLConnection.HTTP_OK) {
                Trace.i(TAG, "doHttpPost , responseCode : " + retCode);
                responseSuccess(null, -1, null, httpStackResponse.headers, httpStackResponse.result, SystemClock.elapsedRealtime() - rttStartTime);
            } else {
                Trace.w(TAG, "doHttpPost , failed responseCode : " + retCode);
                responseFailed(retCode, null, -1, null, httpStackResponse != null ? httpStackResponse.headers : null, httpStackResponse != null ? httpStackResponse.result: null, SystemClock.elapsedRealtime() - rttStartTime);
                // Plain http is the last resort, so once it fails and no ip post is still running,
                // request() is released with lastFailedResult as the outcome.
                onLbsChainDone(true);
            }
        }
    }

    /**
     * 请求服务器地址（通过QUIC请求的方式）
     */
   private void doLbsDomainNewIPQuicPost(SelectedIndexRtcLbsDomain selectedIndexRtcLbsDomain) {
        // Stops the chain once a success, the final result or the end of the wait has been seen,
        // so no further addresses are consumed.
        if (hadFinished()) { //请求已经终结，不再继续执行其他请求
            Trace.w(TAG, "doLbsPostQuic index: " + selectedIndexRtcLbsDomain.selectedIpv4Index + ", but hadFinished, so return");
            return;
        }
    
        final RtcLbsConfig.RtcLbsDomain lbsAddress = selectedIndexRtcLbsDomain.lbsAddress;
        final int usedIpIndex = selectedIndexRtcLbsDomain.selectedIpv4Index;
        List<String> ipList = lbsAddress.ipv4List;
        String scheme = lbsAddress.type == RtcLbsConfig.LBS_TYPE_HTTP ? "http" : "https";
        final long rttStartTime = SystemClock.elapsedRealtime();
        // The chosen ip is always present here, because getUnusedDomainInfo never hands out a QUIC
        // domain whose ip list is empty.
        final String ip = ipList.get(usedIpIndex);
        // The report entry is added before the request is sent, so it exists when the callback
        // looks it up by domain, type and ip.
        addRtcLbsReportAddress(lbsAddress.domain, RtcLbsConfig.LBS_TYPE_QUIC, ip);
        Trace.i(TAG, "doLbsPostQuic index: " + usedIpIndex + ", ip: " + ip );
        // The ip is the connection target and the domain is passed alongside it, while uriPath
        // comes from serverUrl.
        Http3Request request = new Http3Request(Http3Request.HttpRequestMethod.POST, scheme, ip, uriPath, lbsAddress.domain,
                headers, body, new Http3Callback() {
            @Override
            public void callback(int responseCode, String header, String data) {
                // The answer arrives on a thread chosen by the native layer, and on failure the
                // chain continues from that callback thread.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Trace.i(TAG, "doLbsPostQuic response index: " + usedIpIndex + " ,  code: " + responseCode + " , ip: " + ip);
                    responseSuccess(lbsAddress.domain, RtcLbsConfig.LBS_TYPE_QUIC, ip, header, data,  SystemClock.elapsedRealtime() - rttStartTime);
                } else {
                    Trace.w(TAG, "doLbsPostQuic failed response index: " + usedIpIndex + " ,  code: " + responseCode + " , ip: " + ip);
                    responseFailed(responseCode, lbsAddress.domain, RtcLbsConfig.LBS_TYPE_QUIC, ip, header, data,  SystemClock.elapsedRealtime() - rttStartTime);
                    doUnusedLbsIpPost();
                }
            }

            @Override
            public void sessResumeInfoCallback(ByteBuffer packet, int len) {
        
            }
        });
// Returns straight away; the chain goes on only through the callback above, so this thread ends
// here.
LavaRtcEngineImpl.nativeHttp3Request(request, null, 0);
    }

    /**
     * 请求服务器地址（通过SNI请求的方式），使用选中下标对应的ip。
     * 如果某个ip请求失败，则继续请求未使用过的其他地址。
     */
    private void doLbsDomainNewIPSniPost(SelectedIndexRtcLbsDomain selectedIndexRtcLbsDomain) {
        final RtcLbsConfig.RtcLbsDomain lbsAddress = selectedIndexRtcLbsDomain.lbsAddress;
        if (hadFinished()) { //请求已经终结，不再继续执行其他请求
            Trace.w(TAG, "doLbsPostSni domain: " + lbsAddress.domain + ", but hadFinished so return");
            return;
        }
    
        List<String> ipList = lbsAddress.ipv4List;
        String scheme = lbsAddress.type == RtcLbsConfig.LBS_TYPE_HTTP ? "http" : "https";
        // Any domain whose type is not LBS_TYPE_HTTP is posted over HTTPS and reported with
        // LBS_TYPE_HTTPS.
        int httpType = scheme.equals("https") ? RtcLbsConfig.LBS_TYPE_HTTPS : RtcLbsConfig.LBS_TYPE_HTTP;
        HttpStackResponse ret;
        int usedIpIndex = selectedIndexRtcLbsDomain.selectedIpv4Index;
        // A domain without ips is posted once by name, using the normal DNS path;
        // getUnusedDomainInfo returns such a domain only for index 0.
        if (CommonUtils.isCollectionEmpty(ipList)) {
            addRtcLbsReportAddress(lbsAddress.domain, httpType, null);
            final long rttStartTime = SystemClock.elapsedRealtime();
            String requestUrl = scheme + "://" + lbsAddress.domain + uriPath;
            Trace.i(TAG, "doLbsPostSni  whithout ip , domain: " + lbsAddress.domain);
            // Synchronous, like every post in this method, so each failure continues the chain on
            // the same thread.
            ret = HttpStack.doPost(requestUrl, headers, body.getBytes(), this.singleTimeOut);
            int responseCode = ret != null ? ret.code : -1;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                Trace.i(TAG, "doLbsPostSni whithout ip response success , domain: " + lbsAddress.domain + ", code: " + ret.code);
                responseSuccess(lbsAddress.domain, httpType, null, ret.headers, ret.result, SystemClock.elapsedRealtime() - rttStartTime);
            } else {
                Trace.w(TAG, "doLbsPostSni whithout ip response failed , domain" + lbsAddress.domain + ", code: " + (ret != null ? ret.code : "null"));
                responseFailed(responseCode, lbsAddress.domain,httpType, null, ret != null ? ret.headers : null, ret != null ? ret.result : null, SystemClock.elapsedRealtime() - rttStartTime);
                doUnusedLbsIpPost();
            }
        } else {
            final long rttStartTime = SystemClock.elapsedRealtime();
            String selectIp = ipList.get(usedIpIndex);
            String requestUrl = scheme + "://" + selectIp + uriPath;
            addRtcLbsReportAddress(lbsAddress.domain, httpType, selectIp);
            Trace.i(TAG, "doLbsPostSni ip: " + selectIp + ", path: " + uriPath);
            if (httpType == RtcLbsConfig.LBS_TYPE_HTTPS) {
                // The URL carries the ip while the domain is handed over as the SNI name, so TLS
                // can name the site even though the address is fixed.
                ret = HttpStack.doPostSNI(requestUrl, headers, body.getBytes(), this.singleTimeOut, selectIp, lbsAddress.domain);
            } else {
                ret = HttpStack.doPost(requestUrl, headers, body.getBytes(), this.singleTimeOut);
            }
            int responseCode = ret != null ? ret.code : -1;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                Trace.i(TAG, "doLbsPostSni response ip: " + selectIp + ", code: " + ret.code);
                responseSuccess(lbsAddress.domain, httpType,selectIp, ret.headers, ret.result, SystemClock.elapsedRealtime() - rttStartTime);
            } else {
                Trace.w(TAG, "doLbsPostSni response ip: " + selectIp + ", code: " + (ret != null ? ret.code : "null"));
                responseFailed(responseCode, lbsAddress.domain, httpType, selectIp, ret != null ? ret.headers : null, ret != null ? ret.result: null, SystemClock.elapsedRealtime() - rttStartTime);
                doUnusedLbsIpPost();
            }
        }
    }

    /**
     * 对还未使用过的lbs地址进行post请求，没有可用地址时走httpdns或http
     */
    private void doUnusedLbsIpPost() {
        // Each failed post calls back here, so a chain is a sequence of posts that ends at the
        // first success, at the finish, or when addresses run out.
        SelectedIndexRtcLbsDomain unUsedDomainInfo = getUnusedDomainInfo();
        if (unUsedDomainInfo == null) {
            // The chain counts itself as ended before starting the fallback, so a fallback failure
            // that comes later sees the correct running count.
            onLbsChainDone(false);
            if (GlobalRef.isHttpDns) {
                doDnsPost();
            } else {
                doHttpPost();
            }
            return;
        }

        // The chosen domain's type alone decides between the QUIC path and the HTTP/SNI path.
        if (unUsedDomainInfo.lbsAddress.type == RtcLbsConfig.LBS_TYPE_QUIC) {
            doLbsDomainNewIPQuicPost(unUsedDomainInfo);
        } else {
            doLbsDomainNewIPSniPost(unUsedDomainInfo);
        }
    }

    /**
     * 请求完成，设置请求结果
     */
    private synchronized void ensureFinalResult(long totalRttCostMs) {
        // Order of precedence: first success, then the most recent failure, then a synthetic 408
        // when nothing answered before the wait ended.
        finalResult = (firstSuccessResult != null) ? firstSuccessResult : lastFailedResult;
        if (finalResult == null) { //没有任何结果时按超时处理
            // The synthetic result still carries the report entries gathered so far, so callers
            // can see which addresses were tried.
            finalResult = new MixedRequestResult(HttpURLConnection.HTTP_CLIENT_TIMEOUT, lbsReportAddressList, null, null, totalRttCostMs);
        }
        // Overwrites the chosen result's total with the full time request() waited, whichever
        // attempt produced it.
        finalResult.totalCostMs = totalRttCostMs;
    }

    /**
     * 获取未使用的服务器地址站点信息。如果没有符合条件的地址信息，则返回null
     */
    private synchronized SelectedIndexRtcLbsDomain getUnusedDomainInfo() {
        // Synchronized so that two chains can never receive the same domain and ip index.
        if (currentUsedDomainIndex >= lbsDomainList.size()) {
            return null;
        }

        RtcLbsConfig.RtcLbsDomain rtcLbsDomain = this.lbsDomainList.get(currentUsedDomainIndex);
        List<String> ipList = rtcLbsDomain.ipv4List;
        // Post-increment: the index handed out is the one before the bump, and the bump also
        // happens on the calls that decide to skip this domain.
        int currentIndex = rtcLbsDomain.currentUsedIpv4Index++;
        if (rtcLbsDomain.type == RtcLbsConfig.LBS_TYPE_QUIC) {
            // Example: QUIC domain with no ips is skipped at once and the call recurses to the
            // next domain; recursion depth is at most the domain count.
            if (CommonUtils.isCollectionEmpty(ipList)) { //QUIC的情况下，当前站点的ip为空，直接选取下个站点的ip
                currentUsedDomainIndex ++;
                return getUnusedDomainInfo();
            }
        } else {
            // Example: an HTTP domain with no ips yields index 0 once, posted by name; the next
            // call sees index 1 and moves on.
            if (CommonUtils.isCollectionEmpty(ipList) && currentIndex > 0) {  //ip为空时只直接请求域名一次
                currentUsedDomainIndex ++;
                return getUnusedDomainInfo();
            }
        }

        // Example: with ips [a, b] the calls return indices 0 and 1; the third sees 2 >= 2 and
        // moves to the next domain.
        if (CommonUtils.isCollectionNotEmpty(ipList) && currentIndex >= ipList.size()) {
            currentUsedDomainIndex ++;
            return getUnusedDomainInfo();
        }

       return new SelectedIndexRtcLbsDomain(rtcLbsDomain, currentIndex);
    }

    /**
     * 判断本次请求是否结束
     * @return true: 请求已经结束
     */
    private synchronized boolean hadFinished() {
        // isTimeout is set after every wait, not only on timeout, so it also stops chains after a
        // success or a full failure.
        return firstSuccessResult != null || finalResult != null || isTimeout;
    }

    /**
     * 并发请求
     */
    private void tryConcurrentLbsPost() {
        // Set before any thread starts, so onLbsChainDone always counts down from the full number
        // of chains.
        runningChainCount = this.concurrenceCount < 1 ? 1 : this.concurrenceCount;
        for (int i = 0, concurrenceCount = this.concurrenceCount < 1 ? 1 : this.concurrenceCount; i < concurrenceCount; i ++) {
            // Each thread is one chain; it starts by taking its own address from the shared
            // cursor.
            new Thread(() -> doUnusedLbsIpPost()).start();
        }
    }

    /**
     * 重置所有域名的选择下标
     */
    private synchronized void resetLbsDomains() {
        // Clears per-domain selection state on the copied list so index handout starts fresh.
        for (RtcLbsConfig.RtcLbsDomain rtcLbsDomain : lbsDomainList) {
            rtcLbsDomain.reset();
        }
    }

    /**
     * 响应失败结果（该函数会被多个请求并发调用）
     */
    private synchronized void responseFailed(int code, String domain, int lbsType, String ipv4, String header, String responseRet, long rttCostMs) {
        // Code 1 marks the report entry as failed; fallback calls pass a null domain and leave the
        // entries untouched.
        updateRtcLbsReportAddress(domain, lbsType, ipv4, 1);
        // The result takes a new list of the current entries, so entries added later are not in
        // it, but later changes to existing entries are.
        lastFailedResult = new MixedRequestResult(code, lbsReportAddressList, header, responseRet, rttCostMs);
    }

    /**
     * 某条并发链用尽地址或httpdns/http兜底失败时调用，兜底失败且所有链都结束后才结束等待
     */
    private synchronized void onLbsChainDone(boolean fallbackFailed) {
        // A fallback failure sets a sticky flag without decrementing, because the fallback does
        // not count as a chain.
        if (fallbackFailed) {
            fallbackPostFailed = true;
        } else {
            runningChainCount--;
        }
        // Example: three chains; two end, then the fallback fails with one still running, so
        // nothing is released; when the third ends, its count reaches 0 and the latch opens.
        if (fallbackPostFailed && runningChainCount <= 0) {
            requestResultBarrier.countDown();
        }
    }

    /**
     * 响应成功结果（首次成功时直接结束请求。该函数会被多个请求并发调用）
     */
    private synchronized void responseSuccess(String domain, int lbsType, String ipv4, String header, String responseRet, long rttCostMs) {
        // Read before the report update, so the winning entry is marked not cancelled while any
        // later success is marked cancelled.
        boolean hadSuccess = firstSuccessResult != null;
        updateRtcLbsReportAddress(domain, lbsType, ipv4, 0);
        if (hadSuccess) {
            Trace.w(TAG, "response success but already success domain: " + domain + ", ip: " + ipv4 + " , type: " + lbsType + " , rtt: " + rttCostMs);
        } else {
            // Releases request() at once; chains that are still running stop at their next
            // hadFinished check.
            firstSuccessResult = new MixedRequestResult(HttpURLConnection.HTTP_OK, lbsReportAddressList, header, responseRet, rttCostMs);
            requestResultBarrier.countDown();
        }
    }

    /**
     * 更新RtcLbsReportAddress
     */
    private synchronized void updateRtcLbsReportAddress(String domain, int lbsType, String ipv4, int code) {
        if (domain == null) {
            return;
        }

        // True when a success was already recorded, which marks this late answer as cancelled in
        // the report.
        boolean firstSuccess = firstSuccessResult != null;
        for (RtcLbsReportAddress rtcLbsReportAddress : lbsReportAddressList) {
            // Only the first entry matching type, domain and ip is updated, so a repeated ip in a
            // domain updates its oldest entry again.
            if (lbsType == rtcLbsReportAddress.type
                    && TextUtils.equals(domain, rtcLbsReportAddress.domain)
                    && TextUtils.equals(ipv4, rtcLbsReportAddress.ip)) {
                rtcLbsReportAddress.code = code;
                rtcLbsReportAddress.isCanceled = firstSuccess;
                break;
            }
        }
    }

    /**
     * 启动请求
     */
    public MixedRequestResult request() {
        // Repeat calls return the cached result without sending anything again.
        if (finalResult != null) {
            return finalResult;
        }
        long rttStartTime = SystemClock.elapsedRealtime();
        // Returns straight after starting the threads, so the wait below is what makes request()
        // blocking.
        tryConcurrentLbsPost();
        // The barrier is counted down once, by the first success or by a fallback httpdns/http
        // failure after every ip post has ended. If neither happens within totalTimeoutMs, the
        // wait simply ends, and the result is built from whatever has arrived so far.
        ThreadUtils.awaitUninterruptibly(requestResultBarrier, totalTimeoutMs);
        // Tells every chain and pending callback to stop starting new posts, whatever ended the
        // wait.
        isTimeout = true;
        long totalRttCostMs = SystemClock.elapsedRealtime() - rttStartTime;
        // Any answer that arrives after this point only updates report entries and is not
        // reflected in the returned result.
        ensureFinalResult(totalRttCostMs);
        Trace.i(TAG, "request done: ret : " + finalResult + " , timeout: " + totalRttCostMs);
        return finalResult;
    }

    /**
     * 请求使用的服务器地址站点及请求的ip索引。
     */
    public static class SelectedIndexRtcLbsDomain {
        /**
         * The domain element from the shared list, so its index fields are the ones the cursor
         * keeps advancing.
         */
        public final RtcLbsConfig.RtcLbsDomain lbsAddress;
        /**
         * For a non-QUIC domain without ips this is 0 and is not used as a list index.
         */
        public final int selectedIpv4Index;

        public SelectedIndexRtcLbsDomain(RtcLbsConfig.RtcLbsDomain lbsAddress, int selectedIpv4Index) {
            this.lbsAddress = lbsAddress;
            this.selectedIpv4Index = selectedIpv4Index;
        }
    }

    /**
     * 结果信息
     */
    public static class MixedRequestResult {
        /**
         * 200 on success, the failing response code, -1 for a missing HTTP response, or 408 when
         * nothing answered.
         */
        public final int requestRetCode;
        public final String responseHeader;
        public final String responseRet;
        public final ArrayList<RtcLbsReportAddress> reportUsedLbsAddressList;
        /**
         * Time of the single attempt that produced this result, measured from the start of its
         * post.
         */
        public long rttCostMs;
        /**
         * Filled in only by ensureFinalResult with the whole time request() waited.
         */
        public long totalCostMs;

        public MixedRequestResult(int requestRetCode, ArrayList<RtcLbsReportAddress> reportUsedLbsAddressList, String responseHeader, String responseRet, long rttCostMs) {
            this.requestRetCode = requestRetCode;
            // A new list holding the same entry objects, so later code and cancel updates on those
            // entries show through here.
            this.reportUsedLbsAddressList = new ArrayList<>();
            this.reportUsedLbsAddressList.addAll(reportUsedLbsAddressList);
            this.responseHeader = responseHeader;
            this.responseRet = responseRet;
            this.rttCostMs = rttCostMs;
        }

        @Override
        public String toString() {
            return "MixedRequestResult{" +
                    "code=" + requestRetCode +
                    ", rtt=" + rttCostMs +
                    ", total=" + totalCostMs +
                    ", header='" + responseHeader + '\'' +
                    ", ret='" + responseRet + '\'' +
                    '}';
        }
    }

    /**
     * httpdns请求相关的回调
     */
    public interface MixedRequestCallback {
        /**
         * 检测回调
         * @param request  http请求
         * @param proto    协议编号
         * @param family   协议族
         * @param hostname 域名
         * @param ip       ip地址
         */
        boolean dnsCheckCallback(HttpDnsRequest request, int proto, int family, String hostname, String ip);
        /**
         * @param packet   内容
         * @param result   结果
         */
        void sessionResumeInfoCallback(ByteBuffer packet, int result);
    }
}
