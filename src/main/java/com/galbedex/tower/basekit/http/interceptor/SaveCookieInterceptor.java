/*
 * Passes each request on and, when the response carries Set-Cookie headers, encodes them into one
 * string through HttpConstant. It stores that string under the request's full URL and its host,
 * and returns the response unchanged.
 */
package com.galbedex.tower.basekit.http.interceptor;

import com.galbedex.tower.basekit.constant.HttpConstant;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class SaveCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Cookies exist only on the response, so the chain must proceed before anything can be
        // saved.
        Response originalResponse = chain.proceed(request);
        String url = request.url().toString();
        String domain = request.url().host();
        if (!originalResponse.headers("set-cookie").isEmpty()) {
            List<String> cookies = originalResponse.headers("set-cookie");
            HttpConstant httpConstant = HttpConstant.INSTANCE;
            String cookiesString = httpConstant.encodeCookie(cookies);
            httpConstant.saveCookie(url, domain, cookiesString);
        }
        return originalResponse;
    }
}
