package unnamed;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 描述: 内存中的 cookie
 */
public final class MemoryCookieJar implements CookieJar {

    /**
     * Kept only in memory, so nothing outlives the process. Every received cookie is appended, and
     * none is removed here.
     */
    public final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        this.cookies.addAll(cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookiesFiltered = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // Only cookies whose domain, path and secure flag fit the URL are sent.
            if (cookie.matches(url)) {
                cookiesFiltered.add(cookie);
            }
        }
        return cookiesFiltered;
    }
}
