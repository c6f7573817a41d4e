package com.talvozo.shanyueshenghuo.thirdparty.network;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the cookies the server sets (Set-Cookie) for the life of the process and sends them back
 * on the following calls, so a server session survives from one call to the next.
 */
public class ResponseCookieInterceptor implements Interceptor {

    /**
     * Keyed by cookie name only, sent back in insertion order. The map is static and shared by all
     * instances and threads, so every access locks it.
     */
    private static final Map<String, String> COOKIES = new LinkedHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cookieHeader = cookieHeader();
        // With an empty jar, or a request that already carries Cookie, the request is sent
        // unchanged.
        if (cookieHeader.length() > 0 && request.header("Cookie") == null) {
            request = request.newBuilder().header("Cookie", cookieHeader).build();
        }
        Response response = chain.proceed(request);
        // parseAll keeps only cookies that match the request URL.
        List<Cookie> cookies = Cookie.parseAll(request.url(), response.headers());
        if (!cookies.isEmpty()) {
            synchronized (COOKIES) {
                for (Cookie cookie : cookies) {
                    // A cookie already expired is the server deleting it, so it is removed rather
                    // than stored.
                    if (cookie.expiresAt() < System.currentTimeMillis()) {
                        COOKIES.remove(cookie.name());
                    } else {
                        COOKIES.put(cookie.name(), cookie.value());
                    }
                }
            }
        }
        return response;
    }

    private static String cookieHeader() {
        StringBuilder builder = new StringBuilder();
        synchronized (COOKIES) {
            for (Map.Entry<String, String> entry : COOKIES.entrySet()) {
                if (builder.length() > 0) {
                    builder.append("; ");
                }
                builder.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
