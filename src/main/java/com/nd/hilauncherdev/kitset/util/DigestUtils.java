/*
 * Turns a string into a lowercase hex digest. The text is encoded as UTF-8, hashed with the named
 * MessageDigest algorithm, and each byte is written as two hex digits. md5Hex and the
 * package-visible digestHex are the entry points.
 */
package com.nd.hilauncherdev.kitset.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class DigestUtils {

    /**
     * UTF-8编码后的MD5，32位小写十六进制；null按空串计算
     */
    public static String md5Hex(String data) {
        return digestHex("MD5", data);
    }

    static String digestHex(String algorithm, String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest((data == null ? "" : data).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Writes the high nibble, then the low nibble. The & 0xf masks out sign extension,
                // so a byte of -1 (0xff) gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown as IllegalStateException, so callers never have
            // to catch them.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
