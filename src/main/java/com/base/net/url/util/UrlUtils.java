/*
 * Removes one query parameter from a URL by splitting the query on '&' and keeping every other
 * non-empty pair in order.
 */
package com.base.net.url.util;

import android.text.TextUtils;

/**
 * URL工具
 */
public class UrlUtils {

    /**
     * 去掉url查询串中名为name的参数（全部出现处），其余参数及顺序不变；没有其余参数时连"?"一起去掉
     * 例：a?ts=1&b=2 去掉ts得 a?b=2
     */
    public static String removeParam(String url, String name) {
        // A null or empty url or name returns the url unchanged.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        int queryStart = url.indexOf('?');
        if (queryStart < 0) {
            return url;
        }
        // Searching for '#' only after the '?' keeps the fragment out of the query and reattaches
        // it at the end.
        int fragmentStart = url.indexOf('#', queryStart);
        String query = fragmentStart < 0 ? url.substring(queryStart + 1) : url.substring(queryStart + 1, fragmentStart);
        String fragment = fragmentStart < 0 ? "" : url.substring(fragmentStart);

        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' is its own key, so a bare "ts" is also removed.
            String key = eq < 0 ? pair : pair.substring(0, eq);
            // Empty pairs from "&&" or a trailing '&' are dropped.
            if (pair.isEmpty() || key.equals(name)) {
                continue;
            }
            if (kept.length() > 0) {
                kept.append('&');
            }
            kept.append(pair);
        }
        String base = url.substring(0, queryStart);
        // For example, "a?ts=1#f" with ts gives "a#f", and "a?ts=1&b=2" gives "a?b=2".
        return (kept.length() > 0 ? base + "?" + kept : base) + fragment;
    }
}
