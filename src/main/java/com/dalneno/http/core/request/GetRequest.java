/*
 * Builds a plain GET: buildBody returns null and finalizeRequest ignores its argument, so the
 * request carries only the URL, tag and headers set by RequestBuilder.
 */
package com.dalneno.http.core.request;

import android.content.Context;

import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.HashMap;

public class GetRequest extends RequestBuilder{
    public GetRequest(Context context, String url, String tag, int timeout, HashMap<String, String> headers) {
        super(context, url, tag, timeout, headers);
    }

    @Override
    protected Request finalizeRequest(RequestBody body) {
        return builder.get().build();
    }

    @Override
    protected RequestBody buildBody() {
        return null;
    }
}
