/*
 * Null-tolerant emptiness checks for collections and character sequences.
 */
package com.dalneno.corelib.util;

import java.util.Collection;

/**
 * 集合判空
 */
public class ListUtils {

    /**
     * null或没有元素
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 非null且至少有一个元素
     */
    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /**
     * 非null且不是空串
     */
    public static boolean isNotEmpty(CharSequence text) {
        // Only length is checked, so whitespace-only text counts as not empty.
        return text != null && text.length() > 0;
    }
}
