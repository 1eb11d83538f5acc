/*
 * Computes a 32-bit string hash from two running hashes, one over chars 0–1 of each group of four
 * and one over chars 2–3, then mixes them; by default, negative results are folded to non-negative
 * ones.
 */
package com.baidu.passwordlock.util;

public class StringExtensions {
	/**
	 * 计算32位的hash；不返回负数。
	 * @param s
	 * @return
	 */
	public static int GetHashCode32(String s) {
		return GetHashCode32(s, true);
	}
	// 该算法的返回值可能为负数，可参数许可反转为正数。
	/**
	 * 计算32位的hash。
	 * @param s
	 * @param acceptZero 为真的话，返回非负数（Integer.MIN_VALUE 转为 Integer.MAX_VALUE）
	 * @return
	 */
	public static int GetHashCode32(String s, Boolean acceptZero) {

		int hash1 = (5381 << 16) + 5381;
		int hash2 = hash1;

		int len = s.length();
		int i = 0;
		// An empty string skips the loop and returns the fixed mix of the two seeds; a null string
		// throws.
		while (len > 0) {
			Character ichar0 = s.charAt(i);
			Character ichar1 = len <= 1 ? 0 : s.charAt(i + 1);
			// Because + binds tighter than ^, this is ((hash1>>27) + hash1*33) XOR (ichar1*65536 +
			// ichar0).
			hash1 = (hash1 >> 27) + ((hash1 << 5) + hash1) ^ ichar1 * 256 * 256 + ichar0;

			if (len <= 2) {
				break;
			}

			Character ichar2 = s.charAt(i + 2);
			Character ichar3 = len <= 3 ? 0 : s.charAt(i + 3);
			hash2 = (hash2 >> 27) + ((hash2 << 5) + hash2) ^ ichar3 * 256 * 256 + ichar2;

			i += 4;
			len -= 4;
		}

		int result = hash1 + hash2 * 1566083941;
		if (acceptZero) {
			// Math.abs cannot negate MIN_VALUE, so that value is mapped to MAX_VALUE instead.
			if (result == Integer.MIN_VALUE) {
				result = Integer.MAX_VALUE;
			} else {
				result = Math.abs(result);
			}
		}
		return result;
	}  
}
