package com.galbedex.tower.basekit.http.cookies.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * @Description: Cookie inteface
 */
public interface CookieStore {

    //保存 url 对应的所有 cookie
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    //保存 cookie
    void saveCookie(HttpUrl url, Cookie cookie);

    //加载 根据 url
    List<Cookie> loadCookie(HttpUrl url);

    //获取 url 对应的所有 cookie
    List<Cookie> getCookie(HttpUrl url);

    //获取 所有的 cookie
    List<Cookie> getAllCookie();

    //移除 cookie
    boolean removeCookie(HttpUrl url, Cookie cookie);

    //移除 url 对应的所有 cookie
    boolean removeCookie(HttpUrl url);

    //移除 所有 cookie
    boolean removeAllCookie();

}
