/*
 * Static helpers for the lock screen: restarting the lock service, broadcasting close and
 * user-present intents, setting a custom window title, finding the preferred home activity, and
 * sorting numeric lock-type ids. Every helper that calls into the system catches and prints its
 * exceptions instead of throwing.
 */
package com.baidu.screenlock.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Window;

import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.utils.CommonLockUtil;
import com.baidu.screenlock.lockcore.activity.mini.LockMiniUtil;
import com.baidu.screenlock.lockcore.service.LockService;

import java.util.ArrayList;
import java.util.List;

public class LockUtil extends CommonLockUtil {

    public static void reStartLockService(Context context) {
        try {
            // This runs only when the lock is enabled in settings; if it is off, a running service
            // is left alone. Stopping before starting forces a fresh start instead of reusing the
            // running instance.
            if (SettingsConfig.getInstance(context).getOpenLock()) {
                context.stopService(new Intent(context, LockService.class));
                context.startService(new Intent(context, LockService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendActivityClose(Context context) {
        try {
            context.sendBroadcast(new Intent(LockMiniUtil.CLOSE_LOCK_BROADCAST));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendActivityCloseCalling(Context context) {
        try {
            context.sendBroadcast(new Intent(LockMiniUtil.CLOSE_LOCK_CALLING_BROADCAST));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCustomTitle(Activity activity, int layout) {
        try {
            if (null != activity) {
                activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ComponentName queryDefaultHome(Context context) {
        try {
            List<IntentFilter> filters = new ArrayList<>();
            List<ComponentName> activities = new ArrayList<>();
            // getPreferredActivities fills the two lists in step, so index i pairs a filter with
            // its component. The first pair whose filter has MAIN, HOME and DEFAULT wins. Null is
            // returned when none matches or the query throws.
            context.getPackageManager().getPreferredActivities(filters, activities, null);
            for (int i = 0; i < activities.size(); i++) {
                IntentFilter f = filters.get(i);
                if (f.hasAction(Intent.ACTION_MAIN) && f.hasCategory(Intent.CATEGORY_HOME) && f.hasCategory(Intent.CATEGORY_DEFAULT)) {
                    return activities.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isCharIconLockType(int type) {
        // Each of these type checks is a fixed id match: 4100 and 4101 are char-icon types, while
        // 4097 and 4102 are Po types.
        return type == 4101 || type == 4100;
    }

    public static boolean isPoLockType(int type) {
        return type == 4097 || type == 4102;
    }

    public static boolean isDiyLockType(int type) {
        return type == 4103 || type == 4104;
    }

    public static boolean isSoLockType(int type) {
        // Unlike the fixed-id checks above, this depends on LockType's mapping, so any id that
        // maps to LOCKTYPE_NONE counts.
        return LockType.fromId(type).equals(LockType.LOCKTYPE_NONE);
    }

    public static void sendUserPresent(Context context) {
        try {
            context.sendBroadcast(new Intent("com.dalneno.91lock.USER_PRESENT"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
