package com.galbedex.tower.basekit.http.interceptor;

import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.List;

import app.media.b0;
import app.media.g0_2;
import app.media.v;
import app.media.w;

/**
 * Picks a base host per request from the "urlname" header and replaces only the host, so path,
 * query and scheme of the original URL are kept.
 */
public final class BaseUrlInterceptor implements w {

    @Override
    public g0_2 intercept(w.a_2 chain) throws IOException {
        bd.f realChain = (bd.f) chain;
        b0 request = realChain.e;
        v url = request.a_5;
        b0.a_2 builder = new b0.a_2(request);
        List<String> urlName = request.c.i("urlname");
        // Without the header the request passes on unchanged; only the first header value is
        // looked at.
        if (urlName != null && !urlName.isEmpty()) {
            // The routing header is removed before sending so it never reaches the server.
            builder.c.e("urlname");
            // Any unrecognised "urlname" value falls back to the default API host.
            v newUrl = v.n("airmap".equals(urlName.get(0)) ? "https://api.airmap.com/" :
            "galbedex-ftp".equals(urlName.get(0)) ? "http://www.vendor.example/" :
            "galbedex-apifile".equals(urlName.get(0)) ? "http://apifile.vendor.example/" : "http://api.vendor.example/");
            v.a_2 urlBuilder = url.l();
            // Only the host of the chosen base URL is copied over; its scheme and path are not
            // applied.
            urlBuilder.d(newUrl.d);
            v build = urlBuilder.b();
            LogUtils.INSTANCE.http("Url-intercept:" + build);
            // Records the final URL with crash reports so a failure can be tied to the host
            // actually used.
            CrashReport.putUserData(LibKit.INSTANCE.getContext(), "Url", build.i);
            builder.g(build);
            request = builder.a();
        } else {
            CrashReport.putUserData(LibKit.INSTANCE.getContext(), "Url", url.i);
        }
        return realChain.b(request, realChain.b, realChain.c);
    }
}
