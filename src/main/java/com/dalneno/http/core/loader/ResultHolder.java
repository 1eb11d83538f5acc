package com.dalneno.http.core.loader;

import com.dalneno.http.HttpManager;
import com.dalneno.http.core.request.HttpRequest;

/**
 * Builder of a request on the HttpManager's application context: url, tag, then build().
 */
public class ResultHolder {
    private String url;
    private String tag;

    public ResultHolder url(String url) {
        this.url = url;
        return this;
    }

    public ResultHolder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public HttpRequest build() {
        return new HttpRequest(HttpManager.getInstance().getAppContext(), url, tag);
    }
}
