package com.dalneno.corelib.common;

import com.dalneno.corelib.global.StoragePath;

/**
 * 应用常量
 */
public class AppConstants {

    /** 特效资源目录，每个特效一个子目录（不以"/"结尾） */
    public static final String EFFECT_DIR = StoragePath.getRootDir() + "effects";
}
