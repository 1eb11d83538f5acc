/*
 * Derives a local file name from a download url: the last path segment, or an MD5 hex digest of
 * the url when there is no segment.
 */
package com.dalneno.adSdk.common;

import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 由下载地址得到本地文件名
 */
public class FileNameUtils {

    /**
     * 地址路径的最后一段，如 http://h/a/b.apk?x=1 得到 b.apk；没有时用地址的md5
     */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? getFileNameFromUrl(url) : name;
    }

    /**
     * 地址的md5(32位小写)，不带扩展名
     */
    public static String getFileNameFromUrl(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and %02x gives two lowercase hex digits per byte, so 16 bytes
                // make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the decimal hashCode is used instead, and it may be negative.
            return String.valueOf(url.hashCode());
        }
    }
}
