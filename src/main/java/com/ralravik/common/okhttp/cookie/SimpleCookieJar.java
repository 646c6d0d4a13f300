package com.ralravik.common.okhttp.cookie;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 请求返回的Cookie都会存在这里，在后续请求里又会取出。
 */
public final class SimpleCookieJar implements CookieJar {
    private final List<Cookie> allCookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Cookies are only appended, never replaced or removed, so a second cookie with the same
        // name sits beside the first rather than replacing it.
        allCookies.addAll(cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matchedCookies = new ArrayList<>();

        for (Cookie cookie : allCookies) {
            // A cookie is kept only if its domain, path and secure flag fit this URL. Callers
            // always get a fresh list, so changing it leaves the store untouched.
            if (cookie.matches(url)) {
                matchedCookies.add(cookie);
            }
        }
        return matchedCookies;
    }
}
