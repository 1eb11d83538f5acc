/*
 * Checks through AppOpsManager, by reflection, whether an operation is allowed for this app.
 */
package com.baidu.screenlock.core.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 权限检查（AppOps）
 */
public class PermsCheckUtils {

    /**
     * 检查AppOps中某项操作是否允许，如24为悬浮窗
     */
    public static boolean checkOp(Context context, int op) {
        // AppOps checks start at API 19, so older versions report allowed.
        if (Build.VERSION.SDK_INT < 19) {
            return true;
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            // Binder.getCallingUid gives this process's own uid when not inside an incoming binder
            // call.
            int mode = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any reflection failure is also reported as allowed. When the call succeeds, only
        // MODE_ALLOWED counts as allowed.
        return true;
    }
}
