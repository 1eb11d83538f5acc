/*
 * Checks a wallpaper path: null or empty fails, an http(s) address passes as is, and anything else
 * is decided by FileUtils.isFile.
 */
package com.dalneno.corelib.util;

import android.text.TextUtils;

/**
 * 壁纸资源路径校验
 */
public class Validator {

    /**
     * 有效路径：http(s)地址，或已存在的本地文件
     */
    public static boolean isValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return true;
        }
        return FileUtils.isFile(path);
    }
}
