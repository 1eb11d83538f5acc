/*
 * Encrypts text with AES in ECB mode under a fixed key and encodes the result as URL-safe Base64
 * with no line breaks or padding.
 */
package com.nd.calendar.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 参数加密：AES 加密后以 URL 安全的 Base64 编码，用作请求参数 o1。
 */
public class CryptUtil {

	private static final byte[] KEY = "nd.urlparams.key".getBytes();

	/** 空串或加密失败时返回空串 */
	public static String encrypt(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// PKCS5 pads to whole 16-byte blocks, so a 5-byte input gives 16 bytes and 22 Base64
			// characters.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")),
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
