package com.dalneno.corelib.config;

import android.os.Environment;

/**
 * 应用外的公共目录
 */
public class AppPaths {

    /** 系统相册目录，以"/"结尾 */
    public static final String ALBUM_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";
}
