/*
 * Reads app details: the installed version name of a package, falling back to "0.1", and a device
 * id from CommonParam, falling back to the supplied key.
 */
package com.dalneno.http.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.android.bba.common.util.CommonParam;

public class AppUtils {

    public static String getAppVersion(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        String app_version = "0.1";
        try {
            app_version = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName;
            // An empty or null versionName, or a failed lookup such as an unknown package, leaves
            // the "0.1" default.
            if (TextUtils.isEmpty(app_version)) {
                app_version = "0.1";
            }
        } catch (Exception e) {
        }
        return app_version;
    }

    public static String getCuid(Context context, String key) {
        String cuid = key;
        try {
            // Both Exception and Error are caught, so any throwable from getCUID leaves key as the
            // result; a null return is passed on as is.
            cuid = CommonParam.getCUID(context);
        } catch (Exception ex) {
        } catch (Error ex) {
        }
        return cuid;
    }
}
