/*
 * Rebuilds each outgoing request with a JSON Content-type, the stored token as Access-Token, and
 * any cookie string saved under the request's host, then passes it down the chain. The token and
 * the cookies are read from preferences on every call.
 */
package com.galbedex.tower.basekit.http.interceptor

import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.Preference
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * header拦截器(携带cookie，添加token)
 */
class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Even with no saved token, the Access-Token header is still added with an empty value.
        val request = chain.request()

        // 重新构造一个 Builder 让其拥有 之前request的所有东西
        val requestBuilder = request.newBuilder()

        //可在请求头中添加自定义内容
        requestBuilder.addHeader("Content-type", "application/json; charset=utf-8")

        //从持久化中读取用于校验的token
        val tokenSPValue = token
        // 把自定义的Token传递给后台
        requestBuilder.addHeader("Access-Token", tokenSPValue)
        // the token value itself is masked in the log
        LogUtils.e("Access-Token:" + if (token.isNotEmpty()) "******" else "")
        // 从request中获取原有的HttpUrl
        val httpUrl = request.url
        val domain = httpUrl.host
        val url = httpUrl.toString()
        //实现添加cookie
        if (domain.isNotEmpty()) {
            var cookie = ""
            // Preferences key the saved cookie string by host name, so each host gets only its
            // own, and the empty default leaves out the Cookie header.
            val spDomain by Preference(domain, "")
            if (spDomain.isNotEmpty()) {
                cookie = spDomain
            }
            if (cookie.isNotEmpty()) {
                requestBuilder.addHeader("Cookie", cookie)
            }
        }
        // Proceeds with the rebuilt request.
        return chain.proceed(requestBuilder.build())
    }

    /**
     * 读取本地持久化的token
     */
    private var token by Preference("token", "")
}
