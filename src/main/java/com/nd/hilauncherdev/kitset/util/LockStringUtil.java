/*
 * String checks: an emptiness test that treats blank text and the literal "null" as empty, and a
 * test for digits only.
 */
package com.nd.hilauncherdev.kitset.util;

/**
 * 字符串工具
 */
public class LockStringUtil {

    /**
     * null、空白串以及"null"都视为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /**
     * 是否全为数字(不判断是否超出int范围)
     */
    public static boolean isNumberic(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit accepts any Unicode digit, not only ASCII 0-9, while a sign or a
            // decimal point fails the test.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
