package com.dalneno.corelib.config;

import com.dalneno.corelib.global.StoragePath;

/**
 * 基础配置
 */
public class BaseConfig {

    /** 网页中保存的图片目录，以"/"结尾 */
    public static final String IMAGE_SOURCE_BASE_DIR = StoragePath.getRootDir() + "images/";
}
