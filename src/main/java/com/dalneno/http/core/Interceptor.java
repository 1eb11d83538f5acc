package com.dalneno.http.core;

/**
 * Offered every successful body by ResponseParser, in the order they were added to the
 * RequestConfig. Returning true claims the body, which then stays out of the response.
 */
public interface Interceptor {
    boolean intercept(Response2 response, String body, String key, String url);
}
