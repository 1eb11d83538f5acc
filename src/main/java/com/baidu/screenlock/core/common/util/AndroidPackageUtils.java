/*
 * Tells whether an app with the given package name is installed, answering false for a null
 * context without asking AppUtils.
 */
package com.baidu.screenlock.core.common.util;

import android.content.Context;

import com.dalneno.corelib.util.AppUtils;

/**
 * 应用包相关工具
 */
public class AndroidPackageUtils {

    /**
     * 指定包名的应用是否已安装
     */
    public static boolean isPkgInstalled(Context context, String packageName) {
        return context != null && AppUtils.isAppInstalled(context, packageName);
    }
}
