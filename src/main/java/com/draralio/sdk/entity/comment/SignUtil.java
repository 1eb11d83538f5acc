/*
 * Signs a parameter map for the comment API.
 */
package com.draralio.sdk.entity.comment;

import com.draralio.sdk.YLInit;
import com.draralio.sdk.common.util.FSDigest;

import java.util.Map;
import java.util.TreeMap;

/**
 * 评论接口签名：参数按 key 排序拼成 k=v&k=v，再加上 access token 取 md5
 */
public class SignUtil {

    public static String getSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural String order, so the result does not depend on the input
        // map's order; a null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Any existing sign entry is skipped, so a map that already holds its signature hashes
            // the same.
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // {b=2, a=1, sign=x} becomes "a=1&b=2&key=" plus the token; a null value appears as
            // "k=".
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        sb.append("&key=").append(YLInit.getInstance().getAccessToken());
        return FSDigest.md5(sb.toString());
    }
}
