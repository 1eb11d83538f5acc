/*
 * Keeps the app id and key passed to init, and sends one network-request quality report per call
 * to report. Each report is turned into a JSON string on the caller's thread, with the id and key
 * added to the ReportInfo fields. A background task then POSTs that string to REPORT_URL. init
 * must run first: until sAppKey is set, report silently does nothing. Failures are only logged,
 * and nothing is returned to the caller.
 */
package com.dalneno.sdk.init;

import android.content.Context;
import android.util.Log;

import com.dalneno.corelib.util.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络SDK的初始化与请求质量上报
 */
public class SdkInit {

    private static final String TAG = "SdkInit";

    /** 上报地址 */
    private static final String REPORT_URL = "http://sdk.report.example/api/request/report";

    /**
     * 10 000 ms, used for both the connect timeout and the read timeout in post.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * Written only by init. It stays 0 until then and is sent under the key "aid".
     */
    private static int sAppId;
    /**
     * Also acts as the "initialized" flag. report drops every call while this is null, including
     * after init(context, id, null).
     */
    private static String sAppKey;

    /**
     * 一次网络请求的上报信息
     */
    public static class ReportInfo {
        /** 请求耗时(毫秒) */
        public int elapsed;
        /** 响应的Content-Length，没有时为-1 */
        public long contentLength;
        /** 请求发出时间 */
        public long sentMillis;
        /** 响应头ResultCode */
        public String resultCode;
        public String host;
        public String path;
        /** host解析出的IP */
        public String ip;
        /** 请求的Content-Length，没有时为-1 */
        public long responseLength;
        /** 错误码，见NetworkHelper.ERROR_CODE_* */
        public int errorCode;
        /** 公共参数串 */
        public String params;
        /**
         * Copied into the JSON under the same key name. A null String field is left out of the
         * body, because JSONObject.put with a null value removes the key.
         */
        public int requestType;
        public String appVersion;
        public String channel;
    }

    /**
     * 记录应用标识，之后的上报都带上它；未初始化时上报会被丢弃
     */
    public static void init(Context context, int appId, String appKey) {
        // Nothing is checked here. A later call simply replaces both values for all reports that
        // follow.
        sAppId = appId;
        sAppKey = appKey;
    }

    /**
     * 在后台线程把上报信息以JSON提交到上报地址，失败只记日志
     */
    public static void report(Context context, ReportInfo info) {
        if (sAppKey == null || info == null) {
            return;
        }
        // The body is built here, before the task is queued, so changing info after report returns
        // does not change what gets sent.
        final String body;
        try {
            body = toJson(info).toString();
        } catch (JSONException e) {
            Log.e(TAG, "report", e);
            return;
        }
        // Only the finished string is captured by the task, not info itself.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(body);
                } catch (IOException e) {
                    Log.w(TAG, "report failed: " + e);
                }
            }
        });
    }

    private static JSONObject toJson(ReportInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("aid", sAppId);
        json.put("key", sAppKey);
        json.put("elapsed", info.elapsed);
        json.put("contentLength", info.contentLength);
        json.put("sentMillis", info.sentMillis);
        json.put("resultCode", info.resultCode);
        json.put("host", info.host);
        json.put("path", info.path);
        json.put("ip", info.ip);
        json.put("responseLength", info.responseLength);
        json.put("errorCode", info.errorCode);
        json.put("params", info.params);
        json.put("requestType", info.requestType);
        json.put("appVersion", info.appVersion);
        json.put("channel", info.channel);
        return json;
    }

    /**
     * Sends one blocking POST. Calling getResponseCode makes the request go out and waits for the
     * status line. The status value is not looked at, and the response body is never read.
     */
    private static void post(String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(REPORT_URL).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Needed so that getOutputStream can be used to write a request body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                // The body stream is closed before the response code is read, so the request is
                // complete first.
                out.close();
            }
            conn.getResponseCode();
        } finally {
            // Runs even when writing fails, so the connection is released on every path.
            conn.disconnect();
        }
    }
}
