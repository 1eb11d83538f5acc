package com.dalneno.http.core.request;

import android.content.Context;

import com.dalneno.http.core.Response2;
import com.dalneno.http.core.callback.Callback;
import com.dalneno.http.parse.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A request made by Loader or ResultHolder: a GET of the url, or a JSON POST of the params once
 * any were added.
 */
public class HttpRequest {
    private final Context context;
    private final String url;
    private final String tag;
    private final JSONObject params = new JSONObject();

    public HttpRequest(Context context, String url, String tag) {
        this.context = context;
        this.url = url;
        this.tag = tag;
    }

    public HttpRequest addParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Runs the request on the calling thread; the body stays raw, convert() types its data.
     */
    public Response2<String> execute() throws IOException {
        return new ResponseParser().parse(url, createBuilder().createCall().execute2());
    }

    public <T> void execute(Callback<T> callback) {
        createBuilder().createCall().enqueue(callback);
    }

    private RequestBuilder createBuilder() {
        if (params.length() == 0) {
            return new GetRequest(context, url, tag, 0, null);
        }
        return new JsonRequest(context, url, tag, 0, null, params.toString());
    }
}
