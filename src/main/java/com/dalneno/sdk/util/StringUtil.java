/*
 * Static string helper with no state.
 */
package com.dalneno.sdk.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null转为空串，其他原样返回
     */
    public static String safeValue(String value) {
        return value == null ? "" : value;
    }
}
