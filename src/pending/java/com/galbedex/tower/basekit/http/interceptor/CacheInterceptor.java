package com.galbedex.tower.basekit.http.interceptor;

import com.galbedex.tower.basekit.http.utils.NetWorkUtil;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.io.IOException;

import app.media.b0;
import app.media.g0_2;
import app.media.w;

/**
 * Makes responses reusable when the device is offline by rewriting Cache-Control on both request
 * and response.
 */
public final class CacheInterceptor implements w {

    @Override
    public g0_2 intercept(w.a_2 chain) throws IOException {
        bd.f realChain = (bd.f) chain;
        b0 request = realChain.e;
        // Offline requests get the library's cache-forcing directive so they can be answered from
        // cache without the network.
        if (!NetWorkUtil.Companion.isNetworkConnected(LibKit.INSTANCE.getContext())) {
            b0.a_2 requestBuilder = new b0.a_2(request);
            String cacheControl = xc.f.n.toString();
            // An empty directive string removes the header instead of sending an empty value.
            if (cacheControl.isEmpty()) {
                requestBuilder.c.e("Cache-Control");
            } else {
                requestBuilder.b("Cache-Control", cacheControl);
            }
            request = requestBuilder.a();
        }
        g0_2 response = realChain.a(request);
        // Connectivity is checked again after the call because it may have changed while the
        // request ran.
        if (NetWorkUtil.Companion.isNetworkConnected(LibKit.INSTANCE.getContext())) {
            g0_2.a_2 responseBuilder = new g0_2.a_2(response);
            // Online responses get max-age=0 so a cached copy is never served fresh.
            responseBuilder.d("Cache-Control", "public, max-age=0");
            responseBuilder.f.e("Retrofit");
            response = responseBuilder.a();
        } else {
            g0_2.a_2 offlineResponseBuilder = new g0_2.a_2(response);
            // Offline responses may be served stale for up to 2419200 seconds, which is 28 days
            // (28 × 86400).
            offlineResponseBuilder.d("Cache-Control", "public, only-if-cached, max-stale=2419200");
            offlineResponseBuilder.f.e("nyn");
            response = offlineResponseBuilder.a();
        }
        return response;
    }
}
