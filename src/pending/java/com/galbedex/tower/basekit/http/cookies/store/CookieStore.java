package com.galbedex.tower.basekit.http.cookies.store;

import java.util.List;

import app.media.m_2;
import app.media.v;

/**
 * @Description: Cookie inteface
 */
public interface CookieStore {

    //保存 url 对应的所有 cookie
    void saveCookie(v url, List<m_2> cookies);

    //保存 cookie
    void saveCookie(v url, m_2 cookie);

    //加载 根据 url
    List<m_2> loadCookie(v url);

    //获取 url 对应的所有 cookie
    List<m_2> getCookie(v url);

    //获取 所有的 cookie
    List<m_2> getAllCookie();

    //移除 cookie
    boolean removeCookie(v url, m_2 cookie);

    //移除 url 对应的所有 cookie
    boolean removeCookie(v url);

    //移除 所有 cookie
    boolean removeAllCookie();

}
