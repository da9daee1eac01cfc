package com.galbedex.tower.basekit.constant

import com.galbedex.tower.basekit.utils.common.Preference

/** Cookies of the HTTP client, kept in the app's preferences under the request URL and under its host. */
object HttpConstant {

    /** The set-cookie values joined as one Cookie header: each "a=b" part once, in first-seen order, joined by ";". */
    fun encodeCookie(cookies: List<String>?): String {
        val parts = LinkedHashSet<String>()
        // Each cookie is split on ";" and empty pieces dropped; a repeat keeps its first place,
        // e.g. ["a=1;b=2", "a=1"] gives "a=1;b=2".
        cookies?.forEach { cookie -> cookie.split(";").filter { it.isNotEmpty() }.forEach { parts.add(it) } }
        return parts.joinToString(";")
    }

    /** Stores the cookie string under the URL and under the host; HeaderInterceptor reads it back by host. */
    fun saveCookie(url: String?, domain: String?, cookies: String) {
        url ?: return
        // Writing through the delegate stores cookies under the key url.
        var spUrl: String by Preference(url, cookies)
        spUrl = cookies
        // Without a domain only the URL entry is stored.
        domain ?: return
        var spDomain: String by Preference(domain, cookies)
        spDomain = cookies
    }
}
