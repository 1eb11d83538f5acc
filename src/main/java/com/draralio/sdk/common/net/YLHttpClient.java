/*
 * Builds one shared OkHttpClient on first use and fits it with an interceptor that adds device and
 * access-key query parameters to GET requests. The single enum constant is the holder: getClient
 * creates the client once, with a 10 s connect and 15 s read timeout, and every later call returns
 * that same client. Every request sent through it therefore passes the interceptor.
 */
package com.draralio.sdk.common.net;

import com.draralio.sdk.common.util.FSDevice;
import com.draralio.sdk.common.util.FSUdid;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * SDK 共用的 OkHttpClient。每个 GET 请求都带上设备标识 udid 和接入方的 app（access key）
 */
public enum YLHttpClient {
    instance;

    private volatile OkHttpClient mClient;

    public OkHttpClient getClient() {
        // Double-checked locking: the volatile field lets the unsynchronized first read see a
        // fully built client.
        if (mClient == null) {
            synchronized (this) {
                if (mClient == null) {
                    mClient = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(new CommonParamsInterceptor())
                            .build();
                }
            }
        }
        return mClient;
    }

    private static class CommonParamsInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            okhttp3.Request request = chain.request();
            if ("GET".equals(request.method())) {
                HttpUrl.Builder url = request.url().newBuilder();
                // A parameter already in the URL is kept, so a caller can supply its own udid or
                // app; POST and other methods pass through unchanged.
                if (request.url().queryParameter("udid") == null) {
                    url.addQueryParameter("udid", FSUdid.getInstance().get());
                }
                if (request.url().queryParameter("app") == null) {
                    url.addQueryParameter("app", String.valueOf(FSDevice.Client.getAccessKey()));
                }
                request = request.newBuilder().url(url.build()).build();
            }
            return chain.proceed(request);
        }
    }
}
