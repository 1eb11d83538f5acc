/*
 * Base for network callers: subclasses call request() for a GET whose parameters go into the query
 * string, or post() for a JSON body, and both send the call asynchronously on the shared client
 * from YLHttpClient. Each outcome is handed through MainHandler to the Callback: success gets the
 * body text only for status 200, and error gets that status code, or 100 for a bad URL or I/O
 * failure. Empty URLs are logged and dropped without calling the callback.
 */
package com.draralio.sdk.common.net;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.MainHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public abstract class Request {

    public static final String TAG = "YLSDK.Request";

    /**
     * Same as the four-argument form with no path segment appended.
     */
    protected void request(final String url, final Map<String, String> params, final Callback callback) {
        request(url, null, params, callback);
    }

    protected void request(final String url, final String method, final Map<String, String> params, final Callback callback) {

        if (TextUtils.isEmpty(url)) {
            FSLogcat.e(TAG, "request url is empty");
            return;
        }

        final OkHttpClient client = YLHttpClient.instance.getClient();

        // HttpUrl.parse returns null for text it cannot read as an http or https URL, so that case
        // is reported as error code 100 instead of reaching the builder.
        final HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sendFail(url, 100, new Exception("url illegal"), callback);
                }
            });
            return;
        }

        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // Null values become empty strings, so {a=null} yields "?a=". The map's iteration order
        // decides the order of the query pairs.
        if (params != null) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = params.get(key);
                urlBuilder.addQueryParameter(key, value == null ? "" : value.toString());
            }
        }

        if (!TextUtils.isEmpty(method)) {
            urlBuilder.addPathSegment(method);
        }

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(urlBuilder.build())
                .build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        sendFail(url, 100, e, callback);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String data;
                // The body is read here on the callback thread, before posting; a read error is
                // routed to onFailure so the caller still receives code 100.
                try {
                    data = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only exactly 200 counts as success; a 204 or 302 reaches error() with
                        // that status code and the body is discarded.
                        if (response.code() != 200) {
                            sendFail(url, response.code(), new Exception("net not avaialbe"), callback);
                            return;
                        }

                        sendSuccess(data, callback);
                    }
                });
            }
        });
    }

    protected void post(final String url, String args, final Callback callback) {

        if (TextUtils.isEmpty(url)) {
            FSLogcat.e(TAG, "request url is empty");
            return;
        }

        final OkHttpClient client = YLHttpClient.instance.getClient();

        // args is sent as the request body unchanged, labelled as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), args);

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        sendFail(url, 100, e, callback);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Same handling as in request(): read the body before posting, report read
                // failures as 100, then pass on status 200 only.
                final String data;
                try {
                    data = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code() != 200) {
                            sendFail(url, response.code(), new Exception("net not avaialbe"), callback);
                            return;
                        }

                        sendSuccess(data, callback);
                    }
                });
            }
        });
    }

    private void sendSuccess(String response, Callback callback) {
        if (callback != null) {
            callback.success(response);
        }
    }

    /**
     * Logging happens only when a callback exists, so failures of callback-less calls leave no log
     * line.
     */
    private void sendFail(String url, int code, Exception e, Callback callback) {
        if (callback != null) {
            FSLogcat.e(TAG, "request " + url + " cause error: code:" + code + ", errormsg:" + e.getMessage());
            callback.error(code, e.getMessage());
        }
    }

    public interface Callback {
        void success(String response);
        void error(int code, String error);
    }
}
