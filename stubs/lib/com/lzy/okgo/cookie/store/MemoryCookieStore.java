// Stand-in for OkGo 3.x (com.lzy.okgo): cookies kept in memory per host, lost when the process ends.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {

    private final Map<String, List<Cookie>> memoryCookies = new HashMap<>();

    /**
     * A cookie with the same name, domain and path replaces the stored one.
     */
    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> stored = memoryCookies.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            memoryCookies.put(url.host(), stored);
        }
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            stored.add(cookie);
        }
    }

    /**
     * Expired cookies are dropped here.
     */
    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> stored = memoryCookies.get(url.host());
        if (stored != null) {
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
