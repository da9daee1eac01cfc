/*
 * Adapts a CookieStore to OkHttp's CookieJar: cookies loaded for a request and saved from a
 * response go straight to the store.
 */
package com.galbedex.tower.basekit.http.cookies;

import com.galbedex.tower.basekit.http.cookies.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * @Description: Cookie管理者
 */
public final class CookieJarImpl implements CookieJar {

    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        // Rejecting null here means later loads and saves never reach a null store.
        if (cookieStore == null) throw new IllegalArgumentException("cookieStore can not be null!");
        this.cookieStore = cookieStore;
    }

    public final CookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * Both jar methods lock on this jar, so calls through it are serialized, but direct calls
     * through getCookieStore are not.
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }
}
