/*
 * Returns the SHA-1 hex digest of a string by delegating to DigestUtils.digestHex, which hashes
 * its UTF-8 bytes.
 */
package com.nd.hilauncherdev.kitset.util;

/**
 * 系统参数加密
 */
public class LockSystemVal {

    /**
     * SHA-1摘要，40位小写十六进制
     */
    public static String encryptToSHA(String info) {
        return DigestUtils.digestHex("SHA-1", info);
    }
}
