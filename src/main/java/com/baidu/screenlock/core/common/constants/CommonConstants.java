/*
 * Holds fixed activity and package names and computes lowercase MD5 hex digests, either of a
 * string's bytes or of a raw byte array.
 */
package com.baidu.screenlock.core.common.constants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonConstants {

	public static final String ACTIVITY_LOCK_MAIN = "com.baidu.screenlock.lockcore.activity.LockMainActivity";
	
//	lwp.apk的包名
	public static final String PACKAGENAME_LIVEWALLPAPER = "cn.com.nd.s.single.lock.livewallpaper";
	
	public static final String PACKAGENAME_LAUNCHER = "com.nd.android.pandahome2";
	public static final String PACKAGENAME_LOCK = "cn.com.nd.s";
	
	/**
	 * 字符串的md5值
	 */
	public static String calculateMd5(String filePath) {
		// The string itself is hashed, not the contents of a file at that path; null or empty
		// input gives an empty string.
		if (filePath == null || filePath.length() == 0) {
			return "";
		}

		return getMD5OfBytes(filePath.getBytes());
	}


	/**
	 * 得到bytes的MD5
	 * @param filebytes
	 * @return String md5
	 */
	public static String getMD5OfBytes(byte[] filebytes) {

		String value = "";
		if (filebytes == null) {
			return value;
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] b = md5.digest(filebytes);
			for (int i = 0; i < b.length; i++) {
				// Adding 0x100 forces three hex digits so substring(1) keeps a leading zero, e.g.
				// byte 0x0A gives "10a" then "0a"; the result is 32 characters.
				value += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return value;
	}
}
