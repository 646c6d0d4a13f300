/*
 * Keeps every cookie from responses in one in-memory list shared by all hosts, and returns the
 * matching, unexpired ones for each request. OkHttp calls saveFromResponse after a response and
 * loadForRequest before a request. Both methods synchronize on the jar, so the list is only
 * touched under that lock.
 */
package com.ralravik.common.okhttp.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 请求返回的Cookie都会存在这里，在后续请求里又会取出。
 */
public final class SimpleCookieJar implements CookieJar {
    /**
     * Holds cookies for every host in insertion order; an entry leaves only when a newer cookie
     * replaces it or when it is found expired on load.
     */
    private final List<Cookie> allCookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A cookie with the same name, domain and path as a stored one replaces it.
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = allCookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path()) && old.hostOnly() == cookie.hostOnly()) {
                    it.remove();
                }
            }
        }
        // The new cookies are added only after the removal pass, so a new cookie is never removed
        // because it matches itself.
        allCookies.addAll(cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matchedCookies = new ArrayList<>();

        long now = System.currentTimeMillis();
        Iterator<Cookie> iterator = allCookies.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            // Expired cookies are dropped from the store as a side effect of loading, so the list
            // only shrinks when requests are made.
            if (cookie.expiresAt() < now) {
                iterator.remove();
                continue;
            }
            // Cookie.matches applies OkHttp's domain, path and secure-scheme checks against the
            // request URL.
            if (cookie.matches(url)) {
                matchedCookies.add(cookie);
            }
        }
        return matchedCookies;
    }
}
