/*
 * Tunes HTTP caching to connectivity: when offline, the request is forced to be answered from the
 * cache. The response's Cache-Control is then rewritten so online responses must be revalidated
 * and offline ones may be served stale. Connectivity is checked separately before and after the
 * call, so the two checks can disagree if the network changes in between.
 */
package com.galbedex.tower.basekit.http.interceptor;

import com.galbedex.tower.basekit.http.utils.NetWorkUtil;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetWorkUtil.Companion.isNetworkConnected(LibKit.INSTANCE.getContext())) {
            Request.Builder requestBuilder = request.newBuilder();
            String cacheControl = CacheControl.FORCE_CACHE.toString();
            // An empty directive string removes the header rather than sending it with an empty
            // value.
            if (cacheControl.isEmpty()) {
                requestBuilder.removeHeader("Cache-Control");
            } else {
                requestBuilder.header("Cache-Control", cacheControl);
            }
            request = requestBuilder.build();
        }
        Response response = chain.proceed(request);
        if (NetWorkUtil.Companion.isNetworkConnected(LibKit.INSTANCE.getContext())) {
            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.header("Cache-Control", "public, max-age=0");
            responseBuilder.removeHeader("Retrofit");
            response = responseBuilder.build();
        } else {
            Response.Builder offlineResponseBuilder = response.newBuilder();
            // max-stale is in seconds, so 2419200 allows a cached copy up to 28 days old (2419200
            // / 86400 = 28).
            offlineResponseBuilder.header("Cache-Control", "public, only-if-cached, max-stale=2419200");
            offlineResponseBuilder.removeHeader("nyn");
            response = offlineResponseBuilder.build();
        }
        return response;
    }
}
