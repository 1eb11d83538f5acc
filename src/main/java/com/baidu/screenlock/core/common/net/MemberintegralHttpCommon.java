/*
 * Sends points-centre requests on top of ThemeHttpCommon, DES-encrypting the POST body by default.
 * The two-argument POST override forwards to the three-argument one with the points encryption
 * type. That method sends plain JSON through the parent when the type is the normal one. Otherwise
 * it encrypts the body with encrypt and posts the bytes through the inherited request. toHexString
 * turns bytes into uppercase hex for callers.
 */
package com.baidu.screenlock.core.common.net;

import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 积分中心/锁屏接口请求：积分类接口的请求体按 BodyEncryptType=2 加密（DES），其余明文
 */
public class MemberintegralHttpCommon extends ThemeHttpCommon {

    /** 请求体加密密钥 */
    private static final String BODY_KEY = "KEY_HERE";

    public MemberintegralHttpCommon(String url) {
        super(url);
    }

    /**
     * POST请求，请求体按积分中心方式加密
     */
    @Override
    public ServerResultHeader getResponseAsCsResultPost(HashMap<String, String> headerMap, String content) {
        return getResponseAsCsResultPost(headerMap, content, CommonNetOptManager.INTEGRAL_BODYENCRYPTTYPE);
    }

    /**
     * POST请求
     * @param bodyEncryptType 请求体加密类型，0为不加密
     */
    public ServerResultHeader getResponseAsCsResultPost(HashMap<String, String> headerMap, String content,
            int bodyEncryptType) {
        if (bodyEncryptType == CommonNetOptManager.NORMAL_BODYENCRYPTTYPE) {
            // The super call matters: without it the two-argument call would dispatch to the
            // encrypting override above.
            return super.getResponseAsCsResultPost(headerMap, content);
        }
        // Any type other than the normal one takes this path. A null content is encrypted as an
        // empty string.
        byte[] body = encrypt(content == null ? "" : content, BODY_KEY);
        if (body == null) {
            // When encryption fails this returns null rather than a header, so callers must check
            // for null.
            return null;
        }
        return request(CommonNetOptManager.POST, headerMap, body, "application/octet-stream");
    }

    public ServerResultHeader getResponseAsCsResultGet(HashMap<String, String> headerMap) {
        // GET sends no body, so no content type is passed.
        return request(CommonNetOptManager.GET, headerMap, null, null);
    }

    /**
     * DES加密，密钥取前8个字节
     */
    public static byte[] encrypt(String source, String key) {
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws for fewer, which ends in
        // null. PKCS5 padding rounds the output up to the next multiple of 8 bytes: 5 input bytes
        // give 8, and 8 give 16.
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            DESKeySpec spec = new DESKeySpec(key.getBytes(CommonNetOptManager.CHARSET_UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(spec));
            return cipher.doFinal(source.getBytes(CommonNetOptManager.CHARSET_UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字节转十六进制字符串（大写）
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null) {
            return sb.toString();
        }
        for (byte b : bytes) {
            // Masking with 0xFF stops sign extension, so byte -1 gives ff rather than ffffffff.
            // Single digits get a leading 0, so 0x0A becomes 0A.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }
}
