/*
 * Keeps the user's list of notification receiver apps as a single SettingsConfig string of
 * "pkg,cls|" entries, and offers helpers that append to, test and parse that string. Resource
 * arrays sort incoming notifications into groups: call-screen apps, music apps, ongoing apps and
 * special text filters. Music and ongoing checks depend on isOngoingNotification and on
 * NotificationParser pulling title and text out of a Notification. getLayoutType picks a NORMAL or
 * MUSIC layout, and isEffectivePasedNotification decides whether a parsed notification has enough
 * data to show.
 */
package com.baidu.passwordlock.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.view.LayoutType;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NotificationUtil {
    private static final String TAG = NotificationUtil.class.getSimpleName();

    /**
     * Action of the broadcast that sendOpenNotificationBroadcast sends.
     */
    public static final String ACTION_APP_RECEIVERS_CHANGED = "action_app_receivers_changed";
    public static final String EXTRA_NOTIFICATION_LOCK_PUSH = "extra_notification_lock_push";

    /**
     * 2 << 23 equals 1 << 24 (16777216), a single bit.
     */
    public static final int FLAG_NOTIFICATION_LOCK_PUSH = 2 << 23;

    /**
     * Maps a package name to its launcher activity class. It stays empty until getDefaultFilterApp
     * first runs.
     */
    private static final Map<String, String> mDefaultFilterApp = new HashMap<String, String>();
    // 微信
    private static final String WEIXIN_PKG = "com.tencent.mm";
    private static final String WEIXIN_LAU = "com.tencent.mm.ui.LauncherUI";
    // QQ
    private static final String QQ_PKG = "com.tencent.mobileqq";
    private static final String QQ_LAU = "com.tencent.mobileqq.activity.SplashActivity";
    // QQ Lite
    private static final String QQ_LITE_PKG = "com.tencent.qqlite";
    private static final String QQ_LITE_LAU = "com.tencent.mobileqq.activity.SplashActivity";
    // weibo
    private static final String WEIBO_PKG = "com.sina.weibo";
    private static final String WEIBO_LAU = "com.sina.weibo.SplashActivity";
    // 91桌面
    private static final String HOME91_PKG = "com.nd.android.pandahome2";
    private static final String HOME91_LAU = "com.nd.hilauncherdev.launcher.Launcher";

    /**
     * The map is filled once under a lock, and the size is checked again inside the lock so two
     * threads cannot both fill it. Callers get the shared static map itself, not a copy.
     */
    public static Map<String, String> getDefaultFilterApp(){
        if(mDefaultFilterApp.size()==0){
            synchronized (mDefaultFilterApp) {
                if(mDefaultFilterApp.size()==0){
                    mDefaultFilterApp.put(QQ_PKG, QQ_LAU);
                    mDefaultFilterApp.put(QQ_LITE_PKG, QQ_LITE_LAU);
                    mDefaultFilterApp.put(WEIXIN_PKG, WEIXIN_LAU);
                    mDefaultFilterApp.put(WEIBO_PKG, WEIBO_LAU);
                    mDefaultFilterApp.put(HOME91_PKG, HOME91_LAU);
                }
            }
        }
        return mDefaultFilterApp;
    }

    public static void addAdaptionLists(final Context context) {
        // Each CallScreen entry has the form "pkg/cls;...". For example, "a.b/a.b.Main;x" gives
        // pkg "a.b" and cls "a.b.Main". Entries that contain "*" are skipped. An entry with no "/"
        // throws, and the outer catch then ends the loop, so no later entries are added.
        try {
            String[] callScreenApps = context.getResources().getStringArray(R.array.CallScreen);
            for (String app : callScreenApps) {
                if (!app.contains("*")) {
                    String pkg = app.split("/")[0];
                    String cls = app.split("/")[1].split(";")[0];
                    if (!isAppsSelected(context, pkg, cls)) {
                        addAppsToSelected(context, pkg, cls);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppsSelected(Context context, String pkg, String cls) {
        // Both pkg and cls are searched for anywhere in the whole stored string, not within a
        // single entry.
        String receivers = SettingsConfig.getInstance(context).getNotificationReceiver();
        if (receivers.contains(pkg) && receivers.contains(cls)) {
            return true;
        }
        return false;
    }

    public static void addHome91ToSelected(final Context context) {
        addAppsToSelected(context, HOME91_PKG, HOME91_LAU);
    }

    public static void addAppsToSelected(Context context, String pkg, String cls) {
        // Appends "pkg,cls|" to the stored string. For example, "" plus ("a.b", "a.b.Main")
        // becomes "a.b,a.b.Main|".
        String receivers = SettingsConfig.getInstance(context).getNotificationReceiver();
        if (!isAppsSelected(context, pkg, cls)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(receivers).append(pkg + "," + cls + "|");
            SettingsConfig.getInstance(context).setNotificationReceiver(buffer.toString());
        }
    }

    public static String[] parsorApps(Context context) {
        // The result has one slot per piece split on "|". Only pieces of exactly two
        // comma-separated parts fill their slot with the package. Empty or malformed pieces leave
        // null. For example, "a,A|b|" splits into ["a,A","b"], because String.split drops trailing
        // empty strings, and the result is ["a", null].
        String confs = SettingsConfig.getInstance(context).getNotificationReceiver();
        String[] pkgs = confs.split("\\|");
        if (pkgs == null || pkgs.length == 0) {
            return new String[0];
        }
        String[] apps = new String[pkgs.length];
        for (int i = 0; i < pkgs.length; i++) {
            if (pkgs[i].equals("")) {
                continue;
            }
            try {
                String pkg = pkgs[i];
                String[] nodes = pkg.split(",");
                if (nodes == null || nodes.length != 2) {
                    continue;
                } else {
                    apps[i] = nodes[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return apps;
    }

    public static boolean isNotificationReceiver(String packageName, Context context) {
        // Apart from the user's chosen apps, notifications from the telecom server, phone and MMS
        // service packages are always accepted.
        List<String> list = new ArrayList<String>(Arrays.asList(parsorApps(context)));
        list.add("com.android.server.telecom");
        list.add("com.android.phone");
        list.add("com.android.mms.service");
        return list.contains(packageName);
    }

    /**
     * if adapted some music PKG;
     */
    public static boolean isAdaptMusicApplication(String pkg, Context context) {
        // Each MusicApps entry is parsed as a JSON object and matched on its "pkg" field. An entry
        // that fails to parse is skipped on its own. A failed resource lookup, or no match, gives
        // false.
        try {
            String[] ongoing = context.getResources().getStringArray(R.array.MusicApps);
            for (int i = 0; i < ongoing.length; i++) {
                try {
                    JSONObject json = new JSONObject(ongoing[i]);
                    if (pkg.equals(json.optString("pkg"))) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * get music Json;
     */
    public static JSONObject getMusicJson(String pkg, Context context) {
        // Uses the same MusicApps lookup as isAdaptMusicApplication but returns the matching JSON
        // object, or null when none matches.
        try {
            String[] ongoing = context.getResources().getStringArray(R.array.MusicApps);
            for (int i = 0; i < ongoing.length; i++) {
                try {
                    JSONObject json = new JSONObject(ongoing[i]);
                    if (pkg.equals(json.optString("pkg"))) {
                        return json;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * if adapted some music/Ongoing PKG;
     */
    public static boolean isAdaptOngoingApplication(String pkg, Notification notification, Context context) {
        String[] ongoings = null;
        try {
            ongoings = context.getResources().getStringArray(R.array.OngoingApps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A package listed in OngoingApps counts regardless of the music-control setting, unless
        // its notification is a Tencent ongoing one.
        if (ongoings != null && Arrays.asList(ongoings).contains(pkg) && !isTencentOngoing(pkg, notification, context)) {
            return true;
        }
        // Music apps count only while the user has turned on music control.
        if (!SettingsConfig.getInstance(context).isNotificationMusicControl()) {
            return false;
        }
        if (isAdaptMusicApplication(pkg, context)) {
            return true;
        }
        return false;
    }

    public static void sendOpenNotificationBroadcast(Context context) {
        Intent intent = new Intent(ACTION_APP_RECEIVERS_CHANGED);
        context.sendBroadcast(intent);
    }

    /**
     * 根据FLAG标志判断是否属于常驻通知;
     * 
     * @param notification
     * @return
     */
    public static boolean isOngoingNotification(Notification notification) {
        // A null notification is treated as not ongoing. Otherwise only the FLAG_ONGOING_EVENT bit
        // decides.
        if (notification == null) {
            return false;
        }
        if ((notification.flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT) {
            return true;
        }

        return false;
    }

    /**
     * 根据通知文案判断是否是腾讯的ONGOING的通知。
     */
    public static boolean isTencentOngoing(String pkg, Notification notification, Context context) {
        try {
            // Parses the title and text into a scratch LNotification, then compares the text with
            // two known string resources. Any exception, such as one from a null notification,
            // gives false.
            LNotification lNotification = new LNotification();
            NotificationParser.parserTitle(notification, pkg, notification.contentView, lNotification);
            // 当为ONGOING类型，且为腾讯定义的文案的时候，视为腾讯的常驻通知;
            String tencentText = lNotification.text;
            if (tencentText != null && isOngoingNotification(notification)
                    && (tencentText.equals(context.getString(R.string.lock_s_zns_notification_tencent_ongoing))
                    || tencentText.equals(context.getString(R.string.lock_s_zns_notification_tencent_ongoing_2)))) {
                // The analytics event is submitted at most once, because the persisted flag is set
                // right after the first submission.
                if (!SettingsConfig.getInstance(context)
                                .getBoolean("settings_notification_weather_submit_qq_onging", false)) {
                    HiAnalytics.instance(context).submitEvent(context, 31060209);
                    SettingsConfig.getInstance(context).setBoolean(
                                    "settings_notification_weather_submit_qq_onging", true);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static LayoutType getLayoutType(StatusBarNotification notification, Context context) {
        // Only an ongoing notification from a package found in MusicApps gets the MUSIC layout.
        // This does not consult the music-control setting. Every other case, including a missing
        // notification or package, gets NORMAL.
        if (notification == null || notification.getNotification() == null) {
            return LayoutType.NORMAL;
        }
        String pkg = notification.getPackageName();
        if (pkg == null) {
            return LayoutType.NORMAL;
        }
        if (isOngoingNotification(notification.getNotification())) {
            return isAdaptMusicApplication(pkg, context) ? LayoutType.MUSIC : LayoutType.NORMAL;
        }

        return LayoutType.NORMAL;
    }

    public static boolean isNeedFilterSpecial(String pkg, Notification notification, Context context) {
        String[] specialArray = null;
        try {
            // Each SpecialFilter entry is JSON with "pkg" and "character". A notification matches
            // when its package equals "pkg" and its parsed text contains "character". optString
            // returns "" for a missing key, so an entry without "character" matches any non-null
            // text from that package.
            specialArray = context.getResources().getStringArray(R.array.SpecialFilter);
            if (specialArray == null || specialArray.length == 0) {
                return false;
            }
            for (String re : specialArray) {
                try {
                    JSONObject json = new JSONObject(re);
                    String spePkg = json.optString("pkg");
                    String specialText = json.optString("character");
                    LNotification notify = new LNotification();
                    // The notification is parsed again for every filter entry.
                    NotificationParser.parserTitle(notification, pkg, notification.contentView, notify);
                    boolean hasC = false;
                    if (notify.text != null && notify.text.contains(specialText)) {
                        hasC = true;
                    }
                    if (pkg.equals(spePkg) && hasC) {
                        return true;
                    }
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isCurrentLockTypeNeedBlurBg(Context context) {
        // Reads the stored lock type, which defaults to id 1. Only the default, picture-flow and
        // two DIY lock types ask for a blurred background.
        int lockType = SettingsConfig.getInstance(context).getInt("themeSkinType", 1);
        LockType type = LockType.fromId(lockType);
        return type == LockType.LOCKTYPE_DEFAULT || type == LockType.LOCKTYPE_PICFLOW || type == LockType.LOCKTYPE_DIY
                || type == LockType.LOCKTYPE_DIY_UP_SLIDE;
    }

    public static boolean isEffectivePasedNotification(LNotification lNotification) {
        // NORMAL needs a non-empty title or text plus a non-zero publishTime. MUSIC needs an
        // LStatusBarNotification with albums and its play, next and previous intents all set. Any
        // other layout, including a null layoutType, is accepted.
        boolean result = false;
        if (lNotification != null) {
            if (LayoutType.NORMAL.equals(lNotification.layoutType)) {
                boolean titleEmpty = NotificationParser.isEmpty(lNotification.title);
                boolean contentEmpty = NotificationParser.isEmpty(lNotification.text);
                if ((!titleEmpty || !contentEmpty) && lNotification.publishTime != 0) {
                    result = true;
                }
            } else if (LayoutType.MUSIC.equals(lNotification.layoutType)) {
                if (LStatusBarNotification.class.isInstance(lNotification)) {
                    LStatusBarNotification lStatuBarNotification = LStatusBarNotification.class.cast(lNotification);
                    result = !(lStatuBarNotification.albums == null || lStatuBarNotification.playIntent == null
                                    || lStatuBarNotification.nextIntent == null
                                    || lStatuBarNotification.preIntent == null);
                }
            } else {
                result = true;
            }
        }
        return result;
    }
}
