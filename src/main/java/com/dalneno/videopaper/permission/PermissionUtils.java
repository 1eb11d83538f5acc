/*
 * Holds the static permission lists and two version-aware checks. The minimal launch set (phone
 * state and storage) backs hasLaunchPermissions, and the full launch set is
 * DialogPermissionRequester's default. isNonEssentialPermission tests against the location subset.
 * Below API 23 both checks report success without looking, because nothing is requested at runtime
 * there.
 */
package com.dalneno.videopaper.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalneno.corelib.util.RuntimePermissionUtil;

public class PermissionUtils {

    public static final String[] LAUNCH_MINI_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] LAUNCH_REQUEST_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String[] LAUNCH_NON_ESSENTIAL_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Private so the static helpers cannot be instantiated.
     */
    private PermissionUtils() {

    }

    public static void openAppSettings(Context context, String packageName){
        RuntimePermissionUtil.openAppDetailSettings(context, packageName);
    }

    public static boolean hasLaunchPermissions(Context context){
        boolean result = true;
        // Below API 23 the result stays true without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : LAUNCH_MINI_PERMISSIONS) {
                if (!RuntimePermissionUtil.hasPermission(context, permission)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Below API 23, and for null or empty strings, everything counts as non-essential. Otherwise
     * only listed entries do. Example on API 23+: CAMERA gives false and ACCESS_FINE_LOCATION
     * gives true.
     */
    public static boolean isNonEssentialPermission(String permission){
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!TextUtils.isEmpty(permission)){
                result = false;
                for (String per : LAUNCH_NON_ESSENTIAL_PERMISSIONS){
                    if (per.equals(permission)){
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

}
