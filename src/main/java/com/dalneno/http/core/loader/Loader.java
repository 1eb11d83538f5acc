/*
 * Holds one context and makes an HttpRequest for each url on it; createRequest passes a null tag.
 */
package com.dalneno.http.core.loader;

import android.content.Context;

import com.dalneno.http.core.request.HttpRequest;

/**
 * Makes requests bound to a context.
 */
public class Loader {
    private final Context context;

    public Loader(Context context) {
        this.context = context;
    }

    public HttpRequest createRequest(String url) {
        return new HttpRequest(context, url, null);
    }
}
