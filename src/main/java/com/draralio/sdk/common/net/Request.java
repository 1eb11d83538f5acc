package com.draralio.sdk.common.net;

import android.text.TextUtils;

import c.aa;
import c.ab;
import c.e;
import c.f;
import c.q;
import c.t;
import c.v;
import c.w;
import c.z;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.MainHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Every callback result is posted to the main thread through MainHandler. If the callback is null,
 * results are dropped without being logged.
 */
public abstract class Request {

    public static final String TAG = "YLSDK.Request";

    protected void request(final String url, final Map<String, String> params, final Callback callback) {
        request(url, null, params, callback);
    }

    protected void request(final String url, final String method, final Map<String, String> params, final Callback callback) {

        // An empty or null URL only logs and returns, so the callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            FSLogcat.e(TAG, "request url is empty");
            return;
        }

        final w client = YLHttpClient.instance.getClient();

        final t httpUrl = t.f(url);
        // A null here ends the request before anything is sent. Failure code 100 is still
        // delivered on the main thread, like the other failures.
        if (httpUrl == null) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sendFail(url, 100, new Exception("url illegal"), callback);
                }
            });
            return;
        }

        t.a_2 urlBuilder = httpUrl.o();
        if (params != null) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = params.get(key);
                // Null map values are sent as empty strings, so every key in params appears in the
                // URL.
                urlBuilder.a(key, value == null ? "" : value.toString());
            }
        }

        if (!TextUtils.isEmpty(method)) {
            urlBuilder.d(method);
        }

        z request = new z.a_2()
                .a(urlBuilder.c())
                .c();

        e call = client.a(request);
        call.a(new f() {
            @Override
            public void onFailure(e call, final IOException e) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 100 is shared by I/O failures and the illegal-URL case, so callers
                        // cannot tell the two apart by the code.
                        sendFail(url, 100, e, callback);
                    }
                });
            }

            @Override
            public void onResponse(e call, final ab response) throws IOException {
                // data is computed here, before the post, even when the check below rejects the
                // response and discards it.
                final String data = response.h().f();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Anything other than exactly 200 fails, with that value passed on as the
                        // code.
                        if (response.c() != 200) {
                            sendFail(url, response.c(), new Exception("net not avaialbe"), callback);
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

        final w client = YLHttpClient.instance.getClient();

        // args is sent as the body with a JSON UTF-8 content type. No query parameters are added
        // in this path.
        aa requestBody = q.a(v.b("application/json; charset=utf-8"), args);

        z request = new z.a_2()
                .a(url)
                .a(requestBody)
                .c();

        e call = client.a(request);
        call.a(new f() {
            @Override
            public void onFailure(e call, final IOException e) {

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        sendFail(url, 100, e, callback);
                    }
                });
            }

            @Override
            public void onResponse(e call, final ab response) throws IOException {
                final String data = response.h().f();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.c() != 200) {
                            sendFail(url, response.c(), new Exception("net not avaialbe"), callback);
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

    private void sendFail(String url, int code, Exception e, Callback callback) {
        if (callback != null) {
            // Logging happens only when there is a callback to notify.
            FSLogcat.e(TAG, "request " + url + " cause error: code:" + code + ", errormsg:" + e.getMessage());
            callback.error(code, e.getMessage());
        }
    }

    public interface Callback {
        void success(String response);
        void error(int code, String error);
    }
}
