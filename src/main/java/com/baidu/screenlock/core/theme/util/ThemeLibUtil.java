/*
 * Static helpers for theme-library requests. The IMEI and IMSI lookups and URL parameter appending
 * pass straight to other utilities, while the SIM state is read directly from TelephonyManager.
 */
package com.baidu.screenlock.core.theme.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.baidu.screenlock.core.common.net.CommonNetOptManager;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;

/**
 * 主题库公共工具：设备信息与请求参数拼接
 */
public class ThemeLibUtil {

    public static String getIMEI(Context context) {
        return LockTelephoneUtil.getIMEI(context);
    }

    public static String getIMSI(Context context) {
        return LockTelephoneUtil.getIMSI(context);
    }

    /**
     * SIM卡状态（TelephonyManager.SIM_STATE_*），取不到时为SIM_STATE_UNKNOWN
     */
    public static int getSimState(Context context) {
        // A missing telephony service or any exception falls back to SIM_STATE_UNKNOWN, so callers
        // always get a valid state constant.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
        } catch (Exception e) {
            return TelephonyManager.SIM_STATE_UNKNOWN;
        }
    }

    public static void appendAttrValue(StringBuffer url, String attrName, String... attrValue) {
        // The values are passed on as one varargs array, and CommonNetOptManager does all of the
        // formatting.
        CommonNetOptManager.appendAttrValue(url, attrName, attrValue);
    }
}
