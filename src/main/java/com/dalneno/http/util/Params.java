package com.dalneno.http.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalneno.http.HttpManager;
import com.dalneno.http.RequestConfig;

import java.util.Map;
import java.util.TreeMap;

/**
 * Small helpers for request keys and values, and the common parameter string of reports.
 */
public class Params {
    private final Context context;

    private Params(Context context) {
        this.context = context;
    }

    public static Params from(Context context) {
        return new Params(context);
    }

    /**
     * "pid=..&aid=..&chl=..&ver=..&cuid=.." from the HttpManager config and the app.
     */
    public String build() {
        RequestConfig config = HttpManager.getInstance().getConfig();
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("pid", config == null ? "" : normalize(config.getPid()));
        builder.appendQueryParameter("aid", config == null ? "" : normalize(config.getAppId()));
        builder.appendQueryParameter("chl", HttpManager.getInstance().getChannel());
        builder.appendQueryParameter("ver", AppUtils.getAppVersion(context));
        builder.appendQueryParameter("cuid", normalize(AppUtils.getCuid(context, "")));
        return builder.build().getEncodedQuery();
    }

    /**
     * The url followed by the params sorted by name, e.g. "http://h/p?a=1&b=2".
     */
    public static String buildCacheKey(String url, Map<String, Object> params) {
        StringBuilder key = new StringBuilder(normalize(url));
        char sep = '?';
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            key.append(sep).append(entry.getKey()).append('=').append(entry.getValue());
            sep = '&';
        }
        return key.toString();
    }

    /**
     * 4 when the url's host is an IPv4 address, 6 for an IPv6 one, 0 for a host name.
     */
    public static int resolveIpType(String url) {
        String host = Uri.parse(normalize(url)).getHost();
        if (TextUtils.isEmpty(host)) {
            return 0;
        }
        if (host.indexOf(':') >= 0 || host.startsWith("[")) {
            return 6;
        }
        return host.matches("\\d{1,3}(\\.\\d{1,3}){3}") ? 4 : 0;
    }

    /**
     * null becomes "".
     */
    public static String normalize(String value) {
        return value == null ? "" : value;
    }

    /**
     * The key interceptors get for a url: its path, e.g. "/api/list" for "http://h/api/list?a=1".
     */
    public static String extractKey(String url) {
        String path = Uri.parse(normalize(url)).getPath();
        return path == null ? "" : path;
    }

    /**
     * -1 for text that is not a number.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
