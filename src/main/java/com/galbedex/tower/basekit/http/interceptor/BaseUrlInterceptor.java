/*
 * Rewrites the host of requests that carry a "urlname" header, choosing the target host from that
 * header's first value. It then records the final URL in crash report user data and passes the
 * request on. Requests without the header keep their URL, and only that URL is recorded.
 */
package com.galbedex.tower.basekit.http.interceptor;

import com.galbedex.tower.basekit.http.RetrofitHelper;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class BaseUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Request.Builder builder = request.newBuilder();
        // headers() returns every value sent under this name, but only the first one is consulted
        // below.
        List<String> urlName = request.headers("urlname");
        if (urlName != null && !urlName.isEmpty()) {
            // The header only steers this interceptor, so it is stripped before the request goes
            // out.
            builder.removeHeader("urlname");
            // Any unrecognised "urlname" value falls back to the API host (the api_base_url setting).
            HttpUrl newUrl = HttpUrl.get("airmap".equals(urlName.get(0)) ? "https://api.airmap.com/" :
            "galbedex-ftp".equals(urlName.get(0)) ? "http://www.vendor.example/" :
            "galbedex-apifile".equals(urlName.get(0)) ? "http://apifile.vendor.example/" : RetrofitHelper.getBaseUrl());
            HttpUrl.Builder urlBuilder = url.newBuilder();
            // Only the host is taken from the chosen base URL; path, query and the rest of the
            // original URL are kept, so a call to /v1/x still targets /v1/x on the new host.
            urlBuilder.host(newUrl.host());
            HttpUrl build = urlBuilder.build();
            LogUtils.INSTANCE.http("Url-intercept:" + build);
            CrashReport.putUserData(LibKit.INSTANCE.getContext(), "Url", build.toString());
            builder.url(build);
            request = builder.build();
        } else {
            CrashReport.putUserData(LibKit.INSTANCE.getContext(), "Url", url.toString());
        }
        return chain.proceed(request);
    }
}
