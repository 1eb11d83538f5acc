/*
 * Digest helpers that delegate to other utility classes. MD5 returns the same value as md5Hex.
 */
package com.baidu.screenlock.core.common.util;

import com.nd.hilauncherdev.kitset.util.LockSystemVal;

/**
 * 摘要工具（MD5/SHA1，小写十六进制）
 */
public class DigestUtils {

    public static String md5Hex(String data) {
        return com.nd.hilauncherdev.kitset.util.DigestUtils.md5Hex(data);
    }

    /**
     * 用作缓存文件名的MD5
     */
    public static String MD5(String data) {
        return md5Hex(data);
    }

    public static String shaHex(String data) {
        return LockSystemVal.encryptToSHA(data);
    }
}
