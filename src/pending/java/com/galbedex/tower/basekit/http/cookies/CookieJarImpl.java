package com.galbedex.tower.basekit.http.cookies;

import com.galbedex.tower.basekit.http.cookies.store.CookieStore;

import java.util.List;

import app.media.m_2;
import app.media.n_2;
import app.media.v;

/**
 * @Description: Cookie管理者
 */
public final class CookieJarImpl implements n_2 {

    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        // The store is required because every load and save goes straight to it.
        if (cookieStore == null) throw new IllegalArgumentException("cookieStore can not be null!");
        this.cookieStore = cookieStore;
    }

    public final CookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * Synchronized on this jar, so loads and saves through it never interleave; access to the
     * store from outside the jar is not covered.
     */
    @Override
    public synchronized List<m_2> loadForRequest(v url) {
        return cookieStore.loadCookie(url);
    }

    @Override
    public synchronized void saveFromResponse(v url, List<m_2> cookies) {
        cookieStore.saveCookie(url, cookies);
    }
}
