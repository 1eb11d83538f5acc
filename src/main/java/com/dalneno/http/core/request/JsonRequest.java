/*
 * POSTs a JSON string as a text/json UTF-8 body and reports that same string as its content.
 */
package com.dalneno.http.core.request;

import android.content.Context;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.dalneno.http.util.Params;

import java.util.HashMap;

public class JsonRequest extends RequestBuilder {
    private String json;

    public JsonRequest(Context context, String url, String tag,
                       int timeout, HashMap<String, String> headers, String json) {
        super(context, url, tag, timeout, headers);
        // ipType is assigned after the base constructor has finished, so it is still unset while
        // initRequest and addHeaders run from that constructor.
        ipType = Params.resolveIpType(url);
        this.json = json;
    }

    @Override
    protected Request finalizeRequest(RequestBody body) {
        return builder.post(body).build();
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(MediaType.parse("text/json; charset=utf-8"), json);
    }

    @Override
    public String getContent() {
        return json;
    }
}
