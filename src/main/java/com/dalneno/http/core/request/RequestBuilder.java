/*
 * Template for building OkHttp requests. The constructor stores the settings and immediately
 * applies URL, tag and headers to a shared Request.Builder. Later, buildRequest runs buildBody,
 * passes the result through the applyParams hook and lets finalizeRequest choose the method and
 * build. createCall wraps this builder in an HttpCall.
 */
package com.dalneno.http.core.request;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.dalneno.http.core.HttpCall;
import com.dalneno.http.core.callback.Callback;

import java.util.HashMap;

public abstract class RequestBuilder {
    protected String tag;
    protected String url;
    protected int timeout;
    protected HashMap<String, String> headers;
    protected Context context;
    protected Request.Builder builder = new Request.Builder();
    protected int ipType;

    public RequestBuilder(Context context, String url, String tag,
                          int timeout, HashMap<String, String> headers) {
        this.context = context;
        this.headers = headers;
        this.tag = tag;
        this.timeout = timeout;
        this.url = url;
        // initRequest runs inside the base constructor, so an addHeaders override sees the
        // subclass's own fields still unset.
        initRequest();
    }

    private void initRequest() {
        builder.url(url);
        // the url doubles as the request tag when none is given
        if (TextUtils.isEmpty(tag)) {
            builder.tag(url);
        } else {
            builder.tag(tag);
        }
        addHeaders();
    }

    /**
     * builder.headers replaces every header on the builder with the map contents; a null map adds
     * nothing.
     */
    protected void addHeaders() {
        if (headers != null) {
            Headers.Builder headerBuilder = new Headers.Builder();
            for (String key : headers.keySet()) {
                headerBuilder.add(key, headers.get(key));
            }
            builder.headers(headerBuilder.build());
        }
    }

    public HttpCall createCall() {
        return new HttpCall(context, this);
    }

    /**
     * The steps run in this order: buildBody, then applyParams, then finalizeRequest. A null body,
     * as from GetRequest, also passes through applyParams.
     */
    public Request buildRequest(Callback callback) {
        return finalizeRequest(applyParams(buildBody(), callback));
    }

    /**
     * The default hook returns the body untouched; subclasses can wrap or replace it using the
     * callback.
     */
    protected RequestBody applyParams(RequestBody body, Callback callback) {
        return body;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The base content is empty; subclasses that send a body override this.
     */
    public String getContent() {
        return "";
    }

    protected abstract Request finalizeRequest(RequestBody body);

    protected abstract RequestBody buildBody();
}
