/*
 * Hex MD5 helper used by the request signatures and by the generated device id.
 */
package com.draralio.sdk.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class FSDigest {

    /**
     * 32 位小写 md5，null 按空串计算
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // UTF-8 fixes the byte encoding, so the same text hashes alike whatever the device's
            // default charset.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255 so %02x prints two digits; -1 prints
                // as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; it is rethrown
            // unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
