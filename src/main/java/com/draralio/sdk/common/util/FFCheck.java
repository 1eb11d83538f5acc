/*
 * Signs a timestamp as the md5 of access key, timestamp and access token; check throws
 * SecurityException when the token is null or differs from that signature.
 */
package com.draralio.sdk.common.util;

import com.draralio.sdk.YLInit;

/**
 * 请求签名：ss 用接入的 access token 对时间戳签名，check 在请求前校验签名，不符时拒绝请求
 */
public class FFCheck {

    public static String ss(long ts) {
        YLInit init = YLInit.getInstance();
        return FSDigest.md5(init.getAccessKey() + ts + init.getAccessToken());
    }

    public static void check(long oid, String token) {
        if (token == null || !token.equals(ss(oid))) {
            throw new SecurityException("YLSDK sign check failed");
        }
    }
}
