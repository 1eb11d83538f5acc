/*
 * Reads and toggles mobile data through TelephonyManager methods looked up by reflection.
 */
package com.baidu.screenlock.core.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 调用系统隐藏接口：移动数据开关
 */
public class FrameworkProxy {

    /**
     * 移动数据是否打开
     * @param tm 可为空，为空时从context获取
     */
    public static boolean getMobileDataEnabled(Context context, TelephonyManager tm) throws Exception {
        if (tm == null) {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        // Lookup and call errors go to the caller: NoSuchMethodException when the method is absent
        // and InvocationTargetException when the call itself throws.
        Method method = TelephonyManager.class.getMethod("getDataEnabled");
        return (Boolean) method.invoke(tm);
    }

    public static void setMobileDataEnabled(Context context, boolean enable) throws Exception {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Uses a fresh TelephonyManager from the context each time; the boolean is boxed for the
        // reflective call.
        Method method = TelephonyManager.class.getMethod("setDataEnabled", boolean.class);
        method.invoke(tm, enable);
    }
}
