/*
 * Builds a GET URL by appending query parameters to a base URL and runs it synchronously on one
 * shared OkHttpClient, with a 10 s connect timeout and a 30 s read timeout. request returns the
 * raw Response, or null on any exception. requestJson calls request, optionally rejects non-2xx
 * statuses, reads the body as text and parses it into a JSONObject, closing the response on every
 * path.
 */
package com.dalneno.corelib.net.data;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 对一个地址发起GET请求，参数拼接在地址后面；请在子线程调用
 */
public class RequestProcessor {

    /**
     * Static, so every instance shares one client and its connection pool.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final String url;

    public RequestProcessor(String url) {
        this.url = url;
    }

    /**
     * 发起请求
     *
     * @param params 请求参数(值需已编码)，可为null
     * @return 服务端响应，网络异常或地址无效时返回null
     */
    public Response request(HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Uses '&' when the base URL already has a query, so "a?x=1" plus {y:2} becomes
            // "a?x=1&y=2". HashMap iteration order decides the parameter order.
            char separator = url.indexOf('?') >= 0 ? '&' : '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are appended as given, with no encoding.
                builder.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
                separator = '&';
            }
        }
        try {
            Request request = new Request.Builder().url(builder.toString()).get().build();
            // execute blocks the calling thread, and the caller must close the returned Response.
            return sClient.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 发起请求并把响应解析为JSON
     *
     * @return 响应的JSON，网络异常、响应为空或不是JSON时返回null
     */
    public JSONObject requestJson(HashMap<String, String> params) {
        return requestJson(params, false);
    }

    /**
     * @param successOnly 为true时HTTP状态不是2xx也返回null
     */
    public JSONObject requestJson(HashMap<String, String> params, boolean successOnly) {
        Response response = request(params);
        if (response == null) {
            return null;
        }
        try {
            if (successOnly && !response.isSuccessful()) {
                return null;
            }
            // string() reads the whole body into memory.
            String body = response.body().string();
            return TextUtils.isEmpty(body) ? null : new JSONObject(body);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after every outcome past the null check, including the early non-2xx return,
            // releasing the connection.
            response.close();
        }
    }
}
