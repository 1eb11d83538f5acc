/*
 * Wraps one request description and runs it through the shared OkHttp client, either blocking
 * (execute2, executeAs) or asynchronously (enqueue). createCall builds the okhttp Request, stores
 * it and the Call in fields, and picks the client. enqueue's OkHttp callback then parses the reply
 * through the caller's Callback, caches the server's Idf value and reports each outcome through
 * NetworkHelper. The final onSuccess or onFailure is handed to HttpManager's executor.
 */
package com.dalneno.http.core;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.dalneno.http.HttpManager;
import com.dalneno.http.cache.Cache2;
import com.dalneno.http.core.callback.Callback;
import com.dalneno.http.core.interceptor.LoggingInterceptor;
import com.dalneno.http.core.request.RequestBuilder;
import com.dalneno.http.util.NetworkHelper;
import com.dalneno.http.util.Params;
import com.dalneno.http.parse.ResponseParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCall {

    private RequestBuilder api;
    private Context context;
    private Call call;
    /**
     * Values are in seconds. A positive value makes createCall derive a client with that timeout,
     * while zero keeps the shared client's setting.
     */
    private long readTimeout, writeTimeout, connectTimeout;

    /**
     * Set by createCall and read by the status reports in enqueue, so it refers to the last
     * request this instance built.
     */
    private Request request;

    public HttpCall(Context context, RequestBuilder api) {
        this.api = api;
        this.context = context;
    }

    /**
     * Blocks the current thread and passes a null callback to buildRequest.
     */
    public Response execute2() throws IOException {
        Call call = createCall(null);

        return call != null ? call.execute() : null;
    }

    /**
     * Reads headers and body through ResponseParser. When the body is non-empty, isSuccess() holds
     * and the JSON has a "data" key, it re-parses the body with Gson as a Response2 of the given
     * type and copies its data across. For example, type User.class makes Gson read the body as
     * Response2<User>. I/O or JSON errors yield an empty Response2 instead of throwing.
     */
    public <T> Response2<T> executeAs(final Type type) {
        Response2<T> response;
        try {
            Response rep = execute2();
            response = new ResponseParser().parse(this.api.getUrl(), rep);
            if (!TextUtils.isEmpty(response.body) && response.isSuccess()) {
                com.google.gson.Gson g = new com.google.gson.Gson();
                JSONObject jo = new JSONObject(response.body);
                if (jo.has("data")) {
                    // This hand-built parameterized type tells Gson the element type that erasure
                    // hides from T.
                    ParameterizedType pt = new ParameterizedType() {

                        @Override
                        public Type[] getActualTypeArguments() {
                            return new Type[]{type};
                        }

                        @Override
                        public Type getOwnerType() {
                            return null;
                        }

                        @Override
                        public Type getRawType() {
                            return Response2.class;
                        }
                    };

                    Response2<T> t = g.fromJson(response.body, pt);
                    response.setData(t.getData());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = new Response2<>();
        } catch (JSONException e) {
            e.printStackTrace();
            response = new Response2<>();
        }

        return response;
    }

    public <T> void enqueue(final Callback<T> callback2) {
        // Swapping a null callback for NO_OP lets the code below call it without null checks.
        final Callback<T> callback = callback2 == null ? Callback.NO_OP : callback2;
        Call call = createCall(callback);
        if (call != null) {
            // onStart runs on the caller's thread, before the request is queued.
            callback.onStart(this, api.getTag());
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyFailure(HttpCall.this, -1, "failed", e, callback);
                    //request 报告
                    int errorCode = NetworkHelper.toErrorCode(e);
                    NetworkHelper.reportRequest(HttpManager.getInstance().getAppContext(), null, request, -1, errorCode);
                }

                @Override
                public void onResponse(Call call, Response rep) throws IOException {
                    // A response can still arrive after cancel(). It is reported as a failure with
                    // the cancel code, and its body is closed.
                    if (call.isCanceled()) {
                        notifyFailure(HttpCall.this, -1, "canceled", new IOException("call has been canceled"), callback);

                        //request 报告
                        int errorCode = NetworkHelper.ERROR_CODE_CALCEL;
                        NetworkHelper.reportRequest(HttpManager.getInstance().getAppContext(), rep, request, -1, errorCode);
                        if (rep.body() != null) {
                            rep.body().close();
                        }
                    } else {
                        try {
                            // Parsing runs on OkHttp's worker thread. If it throws, the failure
                            // goes to the callback and the NetworkHelper report below is skipped.
                            Response2<T> response = callback.parseResponse(HttpCall.this, rep, callback.getClass(), api.getTag());
                            notifySuccess(response, callback, api.getTag());
                            //request 报告
                            NetworkHelper.reportRequest(HttpManager.getInstance().getAppContext(), rep, request, -1, rep.code());
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyFailure(HttpCall.this, -1, "rep error", e, callback);
                        } finally {
                            // Closing the body in finally releases it whether parsing succeeded or
                            // not.
                            if (rep.body() != null) {
                                rep.body().close();

                            }
                        }
                    }
                }

                // Callbacks run on HttpManager's executor, not on OkHttp's thread.
                private void notifyFailure(final HttpCall call, final int code, final String msg, final Exception err, final Callback<T> callback) {
                    HttpManager.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(call, code, msg, err);
                        }
                    });
                }

                private void notifySuccess(final Response2<T> response, final Callback<T> callback, final String key) {
                    // Caching happens synchronously on the OkHttp thread, before onSuccess is
                    // posted.
                    cacheResponse(response);
                    HttpManager.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response, key);
                        }
                    });
                }
            });
        }
    }

    /**
     * Stores the response's Idf under a key built from the URL and the request body's top-level
     * JSON fields, each turned into a string by optString. For example, the body {"page":1} gives
     * params {page="1"}. A body that is not JSON is logged and leaves params empty, so the key is
     * built from the URL and an empty map.
     */
    private <T> void cacheResponse(Response2<T> response) {
        if (response != null && !TextUtils.isEmpty(response.idf)) {
            String url = api.getUrl();
            HashMap<String, Object> params = new HashMap<>();
            try {
                JSONObject object = new JSONObject(getBody());
                Iterator<String> key = object.keys();
                while (key.hasNext()) {
                    String k = key.next();
                    params.put(k, object.optString(k));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = response.idf;
            String cacheKey = Params.buildCacheKey(url, params);
            Cache2.getInstance(context).put(cacheKey, data);
            params.clear();

        }

    }

    public String getBody() {
        return this.api.getContent();
    }


    private Call createCall(Callback callback) {
        request = api.buildRequest(callback);

        OkHttpClient mOkClient = HttpManager.getInstance().getClient();
        // A new client is derived only when some timeout is positive. It keeps the base client's
        // settings and adds another LoggingInterceptor.
        if (readTimeout > 0 || writeTimeout > 0 || connectTimeout > 0) {
            OkHttpClient.Builder b = mOkClient.newBuilder();
            if (readTimeout > 0) {
                b.readTimeout(readTimeout, TimeUnit.SECONDS);
            }
            if (writeTimeout > 0) {
                b.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            }

            if (connectTimeout > 0) {
                b.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            }
            b.addInterceptor(new LoggingInterceptor());
            mOkClient = b.build();
        }

        call = mOkClient.newCall(request);

        return call;
    }


}
