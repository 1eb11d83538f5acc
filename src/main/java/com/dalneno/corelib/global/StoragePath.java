/*
 * Resolves the app's root directory once, when the class loads, under external storage. Other
 * paths append to it directly, so it ends with "/".
 */
package com.dalneno.corelib.global;

import android.os.Environment;

/**
 * 外部存储上的应用根目录
 */
public class StoragePath {

    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/dalneno_videopaper/";

    /**
     * @return 根目录，以"/"结尾
     */
    public static String getRootDir() {
        return ROOT_DIR;
    }
}
