package com.galbedex.tower.basekit.http.interceptor;

import com.galbedex.tower.basekit.constant.HttpConstant;

import java.io.IOException;
import java.util.List;

import app.media.b0;
import app.media.g0_2;
import app.media.w;

/**
 * Stores cookies from any response that sets them, keyed by the request URL and host.
 */
public final class SaveCookieInterceptor implements w {

    @Override
    public g0_2 intercept(w.a_2 chain) throws IOException {
        bd.f realChain = (bd.f) chain;
        b0 request = realChain.e;
        g0_2 originalResponse = realChain.a(request);
        String url = request.a_5.i;
        String domain = request.a_5.d;
        // Responses without a set-cookie header leave stored cookies unchanged.
        if (!originalResponse.f_3.i("set-cookie").isEmpty()) {
            List<String> cookies = originalResponse.f_3.i("set-cookie");
            HttpConstant httpConstant = HttpConstant.INSTANCE;
            // All set-cookie values are joined into one string before saving.
            String cookiesString = httpConstant.encodeCookie(cookies);
            httpConstant.saveCookie(url, domain, cookiesString);
        }
        return originalResponse;
    }
}
