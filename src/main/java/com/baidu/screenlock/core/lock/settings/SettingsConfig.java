/*
 * Singleton over one private SharedPreferences file that holds the lock screen's settings.
 * getInstance builds it on the first call from the application context. Each typed getter passes
 * its own default to the generic getString/getInt/getBoolean/getLong, so an unset key reads as
 * that default. Every setter goes through commit, which writes synchronously before returning.
 * Some values are stored as text and parsed on read (alpha, enums, a JSON array, a component
 * name), with fallbacks on bad text. The version list and first-net times feed the new-user and
 * day-count helpers.
 */
package com.baidu.screenlock.core.lock.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.NotificationTheme;
import com.baidu.screenlock.core.common.model.PoPicturePlayStyle;
import com.baidu.screenlock.core.common.model.PoPictureUpdate;
import com.baidu.screenlock.core.lock.widget.Ios8DateView;

import org.json.JSONArray;

/**
 * 锁屏设置项的存储，所有设置保存在同一个SharedPreferences(settingslock)中
 */
public class SettingsConfig {

    /**
     * These keys are used only through this class's accessors. The other settings use names from
     * SettingsConstants, which the generic accessors also accept.
     */
    private static final String KEY_OPEN_LOCK = "settings_open_lock";
    private static final String KEY_LOCK_WALLPAPER_TYPE = "settings_lock_wallpaper_type";
    private static final String KEY_LOCK_SOUND_SIZE = "settings_lock_sound_size";
    private static final String KEY_DISABLE_AD_VIEW = "settings_disable_ad_view";
    /**
     * Prefix: the push type is appended to form one key per type, so pushType "news" reads
     * settings_disable_ad_view_news.
     */
    private static final String KEY_DISABLE_AD_VIEW_BY_PUSH_TYPE = "settings_disable_ad_view_";
    private static final String KEY_NOTIFICATION_SYSTEM_LOCK_CLOSE_HIT = "settings_notification_system_lock_close_hit";
    private static final String KEY_FINGER_PRINT_USER = "settings_finger_print_user";
    private static final String KEY_ONE_KEY_TOOL_BTN_SHOW = "settings_one_key_tool_btn_show";
    private static final String KEY_NEWS_EXPAND_VIEW_SWITCH = "settings_news_expand_view_switch";
    private static final String KEY_AD_NEWS_PUSH_STR = "settings_ad_news_push_str";
    private static final String KEY_CLEAN_AD_NEWS_PUSH_STR = "settings_clean_ad_news_push_str";
    private static final String KEY_AD_NEWS_VISIT_TIME = "settings_ad_news_visit_time";
    private static final String KEY_AD_NEWS_REQUEST_TIME_ARRAY = "settings_ad_news_request_time_array";
    private static final String KEY_LAST_AD_NEW_DATE = "settings_last_ad_new_date";
    private static final String KEY_LAST_AD_NEW_ID = "settings_last_ad_new_id";
    private static final String KEY_LAST_AD_NEW_HAS_SHOW_TIMES = "settings_last_ad_new_has_show_times";
    private static final String KEY_LAST_AD_NEW_REQUEST_DATE = "settings_last_ad_new_request_date";
    private static final String KEY_LAST_AD_NEW_REQUEST_TIME = "settings_last_ad_new_request_time";
    private static final String KEY_REAL_UNLOCK_NEWS_PUSH_COUNT = "settings_real_unlock_news_push_count";
    private static final String KEY_VERSION_NAME_LIST = "settings_version_name_list";
    private static final String KEY_FIRST_NET_DAY = "settings_first_net_day";
    private static final String KEY_FIRST_NO_WIFI_NET_DAY = "settings_first_no_wifi_net_day";
    private static final String KEY_NET_DAY_TYPE = "settings_net_day_type";
    private static final String KEY_AD_SET_FROM_LAUNCHER = "settings_ad_set_from_launcher";
    /**
     * Same literal key that LockType.isCurrentTypeNeedTransparentNavBar reads, without the
     * settings_ prefix.
     */
    private static final String KEY_THEME_SKIN_TYPE = "themeSkinType";
    private static final String KEY_UPDATE_THEME_AND_START_LOCK = "settings_update_theme_and_start_lock";
    private static final String KEY_SHOW_TOOLBOX_RED_DOT = "settings_show_toolbox_red_dot";
    private static final String KEY_PO_PICTURE_UPDATE_LAST_TIME = "settings_po_picture_update_last_time";
    private static final String KEY_WEBVIEW_ADD_PARAM = "settings_webview_add_param";
    private static final String KEY_AD_GUIDE = "settings_ad_guide";
    private static final String KEY_CARD_LEFT_RIGHT_HEIGHT = "settings_card_left_right_height";
    private static final String KEY_CARD_LEFT_RIGHT_HEIGHT_PWD = "settings_card_left_right_height_pwd";
    private static final String KEY_CARD_LEFT_WIDTH = "settings_card_left_width";
    private static final String KEY_CARD_LEFT_WIDTH_PWD = "settings_card_left_width_pwd";
    private static final String KEY_CARD_RIGHT_WIDTH = "settings_card_right_width";
    private static final String KEY_CARD_RIGHT_WIDTH_PWD = "settings_card_right_width_pwd";
    private static final String KEY_NEED_SIM = "settings_need_sim";
    private static final String KEY_NET_CONFIG_AD_NEWS_PUSH_SWITCH = "settings_net_config_ad_news_push_switch";
    private static final String KEY_NET_CONFIG_SYSBAR_NOTIFICATION_SWITCH = "settings_net_config_sysbar_notification_switch";
    private static final String KEY_AUTO_WAKE_UP_SWITCH = "settings_auto_wake_up_switch";
    private static final String KEY_AUTO_WAKE_UP_PACKAGE_NAMES = "settings_auto_wake_up_package_names";
    private static final String KEY_PUSH_SHOW_CFG = "settings_push_show_cfg";
    private static final String KEY_SHOW_ENABLE_LEFT_CARD_FOR_SYS_PWD = "settings_show_enable_left_card_for_sys_pwd";
    private static final String KEY_SHOW_ENABLE_RIGHT_CARD_FOR_SYS_PWD = "settings_show_enable_right_card_for_sys_pwd";
    private static final String KEY_ONE_KEY_CLEAN_SETTING = "settings_one_key_clean_setting";
    private static final String KEY_ONE_KEY_GUIDE_AD_SHOW_TIME = "settings_one_key_guide_ad_show_time";
    private static final String KEY_ONE_KEY_SHOW_COUNT = "settings_one_key_show_count";

    /**
     * Created lazily under the class lock in getInstance and never reset here.
     */
    private static SettingsConfig instance;

    /**
     * Used for string and integer resource defaults and for NotificationTheme.obtain.
     */
    private Context mContext;
    private SharedPreferences sp;

    private SettingsConfig(Context context) {
        // Keeping the application context stops the singleton from holding an Activity. The
        // fallback covers a context whose getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sp = mContext.getSharedPreferences(SettingsConstants.SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SettingsConfig getInstance(Context context) {
        // The context passed on later calls is ignored once the instance exists.
        if (instance == null) {
            instance = new SettingsConfig(context);
        }
        return instance;
    }

    /**
     * 新用户：装过的版本不超过一个
     */
    public static boolean isNewUser(Context context) {
        String list = getInstance(context).getVersionNameList();
        // An empty list or one entry means new: "a" splits to 1 entry and gives true, while "a,b"
        // splits to 2 and gives false.
        return TextUtils.isEmpty(list) || list.split(",").length <= 1;
    }

    // ---------------- 通用存取 ----------------

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit blocks the calling thread until the write finishes, so each setter call costs one
        // disk write.
        sp.edit().putString(key, value).commit();
    }

    /**
     * Alias of setString that writes the same key space.
     */
    public void saveKey(String key, String value) {
        setString(key, value);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * Alias of getBoolean.
     */
    public boolean loadBooleanKey(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    // ---------------- 锁屏开关 ----------------

    public boolean getOpenLock() {
        return getBoolean(KEY_OPEN_LOCK, false);
    }

    public void setOpenLock(boolean open) {
        setBoolean(KEY_OPEN_LOCK, open);
    }

    public boolean getSettingsOpenFloatLock() {
        // The float lock is on unless it is switched off explicitly.
        return getBoolean(SettingsConstants.SETTINGS_OPEN_FLOAT_LOCK, true);
    }

    public void setSettingsOpenFloatLock(boolean open) {
        setBoolean(SettingsConstants.SETTINGS_OPEN_FLOAT_LOCK, open);
    }

    public boolean getSettingsOpenLatestStyle() {
        return getBoolean(SettingsConstants.SETTINGS_OPEN_LASTEST_STYLE, true);
    }

    public void setSettingsOpenLatestStyle(boolean open) {
        setBoolean(SettingsConstants.SETTINGS_OPEN_LASTEST_STYLE, open);
    }

    public void setSettingsIsSwitchForLastestStyle(boolean value) {
        setBoolean(SettingsConstants.SETTINGS_IS_EXIT_SWITCH_FOR_LASTEST_STYLE, value);
    }

    public boolean getFullScreen() {
        return getBoolean(SettingsConstants.SETTINGS_SWITCH_FULL_SCREEN, false);
    }

    public boolean getForceUnlock() {
        return getBoolean(SettingsConstants.SETTINGS_SAFE_FORCE_UNLOCK, false);
    }

    public boolean getOverturnLock() {
        return getBoolean(SettingsConstants.SETTINGS_SWITCH_OVERTURN_LOCK, false);
    }

    public boolean getIsScreenOnAnimOpened() {
        return getBoolean(SettingsConstants.SETTINGS_ANIM_SCREEN_ON, false);
    }

    public void setScreenOnAnimOpened(boolean open) {
        setBoolean(SettingsConstants.SETTINGS_ANIM_SCREEN_ON, open);
    }

    public boolean getSettingsSwitchNotificationDisable() {
        return getBoolean(SettingsConstants.SETTINGS_SWITCH_LOCK_NOTIFICATION_DISABLE, false);
    }

    public void setSettingsSwitchNotificationDisable(boolean disable) {
        setBoolean(SettingsConstants.SETTINGS_SWITCH_LOCK_NOTIFICATION_DISABLE, disable);
    }

    public boolean getSettingsSwitchLockBooster() {
        return getBoolean(SettingsConstants.SETTINGS_SWITCH_LOCK_BOOSTER, false);
    }

    public boolean getSettingsUseSensorForWechat() {
        return getBoolean(SettingsConstants.SETTINGS_USE_DISTANCE_SENSOR_FOR_WECHAT, false);
    }

    public void setNeedInstruction(boolean need) {
        setBoolean(SettingsConstants.SETTINGS_IS_NEED_INSTRUCTION, need);
    }

    public boolean getInitSettingFlag() {
        return getBoolean(SettingsConstants.SETTINGS_INITSETTING_FLAG, false);
    }

    public boolean getShowNotice() {
        return getBoolean(SettingsConstants.SETTINGS_CONFIG_SHOW_NOTICE, false);
    }

    public boolean hasErrorUseTypeToast() {
        return getBoolean(SettingsConstants.SETTINGS_USE_TYPE_TOAST, false);
    }

    public void setErrorUseTypeToast(boolean hasError) {
        setBoolean(SettingsConstants.SETTINGS_USE_TYPE_TOAST, hasError);
    }

    public long getLockServiceCreateTime() {
        // 0 means no service creation time has been recorded.
        return getLong(SettingsConstants.SETTINGS_LOCKSERVICE_CREATETIME, 0);
    }

    public void setLockServiceCreateTime(long time) {
        setLong(SettingsConstants.SETTINGS_LOCKSERVICE_CREATETIME, time);
    }

    /**
     * 默认桌面，未记录时为null
     */
    public ComponentName getDefaultLauncher() {
        String value = getString(SettingsConstants.SETTINGS_SHIELD_HOME_KEY_CHOSE_DEFAULT_LAUNCHER, "");
        // Expects the "package/class" form that ComponentName.unflattenFromString parses. Text
        // without a '/' also gives null.
        return TextUtils.isEmpty(value) ? null : ComponentName.unflattenFromString(value);
    }

    // ---------------- 声音与震动 ----------------

    public String getLockToneType() {
        // The default comes from a string resource, so it follows the app's resources until a tone
        // is saved.
        return getString(SettingsConstants.SETTINGS_LOCK_TONE,
                mContext.getString(R.string.lock_s_settings_default_clear_lock_tone));
    }

    public void setLockToneType(String type) {
        setString(SettingsConstants.SETTINGS_LOCK_TONE, type);
    }

    public String getLockTonePath() {
        return getString(SettingsConstants.SETTING_LOCK_TONE_PATH, "");
    }

    public float getLockSoundSize() {
        // Read directly from sp because no generic float accessor exists here. The default volume
        // factor is 1f.
        return sp.getFloat(KEY_LOCK_SOUND_SIZE, 1f);
    }

    public boolean getOffScreenSound() {
        return getBoolean(SettingsConstants.SETTINGS_SWITCH_OFFSCREEN_SOUND, true);
    }

    public void setOffScreenSound(boolean open) {
        setBoolean(SettingsConstants.SETTINGS_SWITCH_OFFSCREEN_SOUND, open);
    }

    public boolean getThemeSoundSwitch() {
        return getBoolean(SettingsConstants.SETTINGS_SWITCH_THEME_SOUND, true);
    }

    public boolean getNightMode() {
        return getBoolean(SettingsConstants.SETTINGS_SOUND_NIGHT_MODE, false);
    }

    public void setNightMode(boolean open) {
        setBoolean(SettingsConstants.SETTINGS_SOUND_NIGHT_MODE, open);
    }

    public boolean getUnlockVibrate() {
        return getBoolean(SettingsConstants.SETTINGS_SWITCH_VIBRATION, false);
    }

    public void setUnlockVibrate(boolean open) {
        setBoolean(SettingsConstants.SETTINGS_SWITCH_VIBRATION, open);
    }

    // ---------------- 背景与主题 ----------------

    /**
     * settings_lock_background / settings_changing_background / settings_custom_background
     */
    public String getLockWallpaperType() {
        return getString(KEY_LOCK_WALLPAPER_TYPE, SettingsConstants.SETTINGS_LOCK_BACKGROUND);
    }

    public void setLockWallpaperType(String type) {
        setString(KEY_LOCK_WALLPAPER_TYPE, type);
    }

    public String getCustomizeBackgroundName() {
        return getString(SettingsConstants.SpecialValues.SETTINGS_CUSTOMIZE_BACKGROUND_NAME, "");
    }

    public void setCustomizeBackgroundName(String name) {
        setString(SettingsConstants.SpecialValues.SETTINGS_CUSTOMIZE_BACKGROUND_NAME, name);
    }

    public String getCustomizeBackgroundParam() {
        return getString(SettingsConstants.SpecialValues.SETTINGS_CUSTOMIZE_BACKGROUND_PARAM, "");
    }

    public void setCustomizeBackgroundParam(String param) {
        setString(SettingsConstants.SpecialValues.SETTINGS_CUSTOMIZE_BACKGROUND_PARAM, param);
    }

    public int getThemeType() {
        // Same key as LockType reads, but the default here is 1 rather than 4097.
        // LockType.fromId(1) gives LOCKTYPE_NONE.
        return getInt(KEY_THEME_SKIN_TYPE, 1);
    }

    public long getThemeConfigLastTime() {
        return getLong(SettingsConstants.THEME_CONFIG_LAST_TIME, 0);
    }

    public void setThemeConfigLastTime(long time) {
        setLong(SettingsConstants.THEME_CONFIG_LAST_TIME, time);
    }

    public boolean getUpdateThemeAndStartLockSwitch() {
        return getBoolean(KEY_UPDATE_THEME_AND_START_LOCK, false);
    }

    public void setUpdateThemeAndStartLockSwitch(boolean value) {
        setBoolean(KEY_UPDATE_THEME_AND_START_LOCK, value);
    }

    public boolean getFollowThemeChangeSkin() {
        return getBoolean(SettingsConstants.SETTINGS_FOLLOW_LAUNCHER_CHANGE_SKIN, false);
    }

    public boolean getFollowThemeChangeWallpaper() {
        return getBoolean(SettingsConstants.SETTINGS_FOLLOW_LAUNCHER_CHANGE_WALLPAPER, false);
    }

    public boolean getSettingsSafeLockBackgroundBlurSwitch() {
        return getBoolean(SettingsConstants.SETTINGS_SAFE_LOCK_BACKGROUND_BLUR_SWITCH, false);
    }

    public boolean isPicShowLocalCollect() {
        // Both picture sources, local collection and online, default to on.
        return getBoolean(SettingsConstants.SETTINGS_PIC_OPTIONS_COLLECT, true);
    }

    public boolean isPicShowOnline() {
        return getBoolean(SettingsConstants.SETTINGS_PIC_OPTIONS_ONLINE, true);
    }

    public PoPicturePlayStyle getPoPicturePlayStyleOption() {
        // Passes null when unset, which leaves the default choice to PoPicturePlayStyle.obtain.
        return PoPicturePlayStyle.obtain(getString(SettingsConstants.SETTINGS_CHANGING_BACKGROUND_PLAY_STYLE, null));
    }

    /**
     * 未设置或无法识别时为null
     */
    public PoPictureUpdate getPopictureUpdateOption() {
        try {
            // Enum valueOf throws IllegalArgumentException on the empty default or on any unknown
            // name. The catch turns that into null.
            return PoPictureUpdate.valueOf(getString(SettingsConstants.SETTINGS_PIC_WALLPAPER_UPDATE_OPTION, ""));
        } catch (Exception e) {
            return null;
        }
    }

    public long getPoPictureUpdateLastTime() {
        return getLong(KEY_PO_PICTURE_UPDATE_LAST_TIME, 0);
    }

    public void setPoPictureUpdateLastTime(long time) {
        setLong(KEY_PO_PICTURE_UPDATE_LAST_TIME, time);
    }

    public String getPoSubscription() {
        return getString(SettingsConstants.SETTINGS_LOCK_PO_SUBSCRIPTION, "");
    }

    public void setPoSubscription(String value) {
        setString(SettingsConstants.SETTINGS_LOCK_PO_SUBSCRIPTION, value);
    }

    // ---------------- 表盘 ----------------

    public Ios8DateView.DateGravity getDateGravity() {
        // Stored as the enum's toString text, and CENTER's text is the fallback passed to obtain.
        return Ios8DateView.DateGravity.obtain(getString(SettingsConstants.SETTINGS_LOCK_DATE_GRAVITY,
                Ios8DateView.DateGravity.CENTER.toString()));
    }

    public void setDateGravity(Ios8DateView.DateGravity gravity) {
        setString(SettingsConstants.SETTINGS_LOCK_DATE_GRAVITY, gravity.toString());
    }

    public boolean getIos8BunarVisiable() {
        // The lunar line defaults to shown and weather defaults to hidden.
        return getBoolean(SettingsConstants.SETTINGS_IOS8_IS_OPEN_LUNAR, true);
    }

    public boolean getIos8WeatherVisiable() {
        return getBoolean(SettingsConstants.SETTINGS_IOS8_IS_OPEN_WEATHER, false);
    }

    // ---------------- 密码 ----------------

    public String getLockSafeType() {
        // The result is matched in FloatLockUtil.getIos8PwdView against the PIN, gesture and none
        // constants.
        return getString(SettingsConstants.SETTINGS_LOCK_SAFE_TYPE, SettingsConstants.SETTINGS_SAFE_PASSWORD_NONE);
    }

    public String getLockPassword() {
        // Returns the stored text as is, or empty when no password has been saved.
        return getString(SettingsConstants.SETTINGS_LOCK_SCREEN_PASSWORD, "");
    }

    public String getSafeBackupUnlock() {
        return getString(SettingsConstants.SETTINGS_SAFE_BACKUP_UNLOCK, "");
    }

    public boolean getSafeMode() {
        return getBoolean(SettingsConstants.SETTINGS_SAFE_MODE, false);
    }

    public boolean getSettingsSafeDirectOpenPwd() {
        return getBoolean(SettingsConstants.SETTINGS_SAFE_DIRECT_OPEN_PASSWORD, false);
    }

    public boolean getShowGestureLine() {
        return getBoolean(SettingsConstants.SETTINGS_SAFE_PASSWORD_GESTURE_LINE, true);
    }

    public boolean isFingerPrintUser() {
        return getBoolean(KEY_FINGER_PRINT_USER, false);
    }

    // ---------------- 通知 ----------------

    public NotificationTheme getNotificationTheme() {
        // Passes null when unset, which leaves the default theme to NotificationTheme.obtain.
        return NotificationTheme.obtain(mContext, getString(SettingsConstants.SETTINGS_NOTIFICATION_THEME, null));
    }

    public void setNotificationTheme(String description) {
        setString(SettingsConstants.SETTINGS_NOTIFICATION_THEME, description);
    }

    /**
     * 通知条目的透明度，以"0.4"这样的文字保存
     */
    public float getNotificationItemAlpha() {
        try {
            // Text such as "abc" fails parseFloat and also falls back to 0.4f.
            return Float.parseFloat(getString(SettingsConstants.SETTINGS_NOTIFICATION_ITEM_ALPHA, "0.4"));
        } catch (Exception e) {
            return 0.4f;
        }
    }

    /**
     * 接收通知的应用，形如"包名,类名|包名,类名|"
     */
    public String getNotificationReceiver() {
        return getString(SettingsConstants.SETTINGS_NOTIFICATION_RECEIVER_LIST, "");
    }

    public void setNotificationReceiver(String receivers) {
        setString(SettingsConstants.SETTINGS_NOTIFICATION_RECEIVER_LIST, receivers);
    }

    public boolean isNotificationReceiverInited() {
        return getBoolean(SettingsConstants.SETTINGS_NOTIFICATION_RECEIVER_INITED, false);
    }

    public void setNotificationReceiverInited(boolean inited) {
        setBoolean(SettingsConstants.SETTINGS_NOTIFICATION_RECEIVER_INITED, inited);
    }

    public boolean isOpenLockNotification() {
        // Lock-screen notifications and music control default to on. Hiding content and pocket
        // optimization default to off.
        return getBoolean(SettingsConstants.SETTINGS_LOCK_NOTIFICATION, true);
    }

    public boolean isWakeUpNotificationPosted() {
        return getBoolean(SettingsConstants.SETTINGS_LOCK_NOTIFICATION_WAKE_UP, false);
    }

    public boolean isNotificationMusicControl() {
        return getBoolean(SettingsConstants.SETTINGS_LOCK_NOTIFICATION_MUSIC_CONTROL, true);
    }

    public boolean isHideNotificationContent() {
        return getBoolean(SettingsConstants.SETTINGS_LOCK_NOTIFICATION_HIDE_CONTENT, false);
    }

    public boolean isOpenNotificationPocketOptimization() {
        return getBoolean(SettingsConstants.SETTINGS_NOTIFICATION_POCKET_OPTIMIZATION, false);
    }

    public boolean isNoticeReSwitchNotification() {
        return getBoolean(SettingsConstants.SETTINGS_NOTIFICATION_NOTICE_RE_SWITCH, false);
    }

    public String getUploadNotificationTime() {
        return getString(SettingsConstants.SETTINGS_NOTIFICATION_UPLOAD_FIRST_RECEIVE, "");
    }

    public void setUploadNotificationTime(String day) {
        setString(SettingsConstants.SETTINGS_NOTIFICATION_UPLOAD_FIRST_RECEIVE, day);
    }

    public boolean isNotificationSystemLockCloseHit() {
        return getBoolean(KEY_NOTIFICATION_SYSTEM_LOCK_CLOSE_HIT, false);
    }

    public void setNotificationSystemLockCloseHit(boolean hit) {
        setBoolean(KEY_NOTIFICATION_SYSTEM_LOCK_CLOSE_HIT, hit);
    }

    public boolean isOneKeyToolBtnShow() {
        return getBoolean(KEY_ONE_KEY_TOOL_BTN_SHOW, false);
    }

    public void setNetConfigSysbarNotificationSwitch(boolean open) {
        setBoolean(KEY_NET_CONFIG_SYSBAR_NOTIFICATION_SWITCH, open);
    }

    public boolean getNetConfigSysbarNotificationSwitch() {
        return getBoolean(KEY_NET_CONFIG_SYSBAR_NOTIFICATION_SWITCH, false);
    }

    public void setAutoWakeUpSwitch(boolean open) {
        setBoolean(KEY_AUTO_WAKE_UP_SWITCH, open);
    }

    public void setAutoWakeupPackageNames(String names) {
        setString(KEY_AUTO_WAKE_UP_PACKAGE_NAMES, names);
    }

    // ---------------- 广告与推送 ----------------

    public boolean isDisableAdView() {
        return getBoolean(KEY_DISABLE_AD_VIEW, false);
    }

    public boolean isDisableAdViewByPushType(String pushType) {
        // A null pushType is concatenated as "null", giving settings_disable_ad_view_null.
        return getBoolean(KEY_DISABLE_AD_VIEW_BY_PUSH_TYPE + pushType, false);
    }

    public void setAdSetFromLauncher(int value) {
        setInt(KEY_AD_SET_FROM_LAUNCHER, value);
    }

    public void setPushShowCfg(String cfg) {
        setString(KEY_PUSH_SHOW_CFG, cfg);
    }

    public boolean getAdGuide() {
        return getBoolean(KEY_AD_GUIDE, false);
    }

    public void setAdGuide(boolean value) {
        setBoolean(KEY_AD_GUIDE, value);
    }

    public boolean getNewsExpandViewSwitch() {
        return getBoolean(KEY_NEWS_EXPAND_VIEW_SWITCH, false);
    }

    public void setNewsExpandViewSwitch(boolean open) {
        setBoolean(KEY_NEWS_EXPAND_VIEW_SWITCH, open);
    }

    public void setNetConfigAdNewsPushSwitch(boolean open) {
        setBoolean(KEY_NET_CONFIG_AD_NEWS_PUSH_SWITCH, open);
    }

    public String getAdNewsPushStr() {
        return getString(KEY_AD_NEWS_PUSH_STR, "");
    }

    public void setAdNewsPushStr(String str) {
        setString(KEY_AD_NEWS_PUSH_STR, str);
    }

    public String getCleanAdNewsPushStr() {
        return getString(KEY_CLEAN_AD_NEWS_PUSH_STR, "");
    }

    public void setCleanAdNewsPushStr(String str) {
        setString(KEY_CLEAN_AD_NEWS_PUSH_STR, str);
    }

    /**
     * 已禁用的新闻推送id，形如"id_1;id_2;"
     */
    public String getDisableAdNewsId() {
        return getString(SettingsConstants.SpecialValues.SETTINGS_DISABLE_ADNEWS_ID, "");
    }

    public void setDisableAdNewsId(String ids) {
        setString(SettingsConstants.SpecialValues.SETTINGS_DISABLE_ADNEWS_ID, ids);
    }

    public long getAdNewsVisitTime() {
        return getLong(KEY_AD_NEWS_VISIT_TIME, 0);
    }

    public void setAdNewsVisitTime(long time) {
        setLong(KEY_AD_NEWS_VISIT_TIME, time);
    }

    public String getAdNewsRequestTimeArray() {
        return getString(KEY_AD_NEWS_REQUEST_TIME_ARRAY, "");
    }

    public void setAdNewsRequestTimeArray(String times) {
        setString(KEY_AD_NEWS_REQUEST_TIME_ARRAY, times);
    }

    public String getLastAdNewDate() {
        return getString(KEY_LAST_AD_NEW_DATE, "");
    }

    public void setLastAdNewDate(String date) {
        setString(KEY_LAST_AD_NEW_DATE, date);
    }

    public String getLastAdNewId() {
        return getString(KEY_LAST_AD_NEW_ID, "");
    }

    public void setLastAdNewId(String id) {
        setString(KEY_LAST_AD_NEW_ID, id);
    }

    public int getLastAdNewHasShowTimes() {
        return getInt(KEY_LAST_AD_NEW_HAS_SHOW_TIMES, 0);
    }

    public void setLastAdNewHasShowTimes(int times) {
        setInt(KEY_LAST_AD_NEW_HAS_SHOW_TIMES, times);
    }

    public String getLastAdNewRequestDate() {
        return getString(KEY_LAST_AD_NEW_REQUEST_DATE, "");
    }

    public void setLastAdNewRequestDate(String date) {
        setString(KEY_LAST_AD_NEW_REQUEST_DATE, date);
    }

    public String getLastAdNewRequestTime() {
        return getString(KEY_LAST_AD_NEW_REQUEST_TIME, "");
    }

    public void setLastAdNewRequestTime(String times) {
        setString(KEY_LAST_AD_NEW_REQUEST_TIME, times);
    }

    /**
     * 真正解锁的次数（解锁后累加，最多70）
     */
    public int getRealUnlockNewsPushCount() {
        return getInt(KEY_REAL_UNLOCK_NEWS_PUSH_COUNT, 0);
    }

    public void setRealUnlockNewsPushCount(int count) {
        setInt(KEY_REAL_UNLOCK_NEWS_PUSH_COUNT, count);
    }

    // ---------------- 卡片与扩展页 ----------------

    public boolean isOpenExpandedView() {
        // The expanded view defaults to on. Both side cards default to off.
        return getBoolean(SettingsConstants.SETTINGS_LOCK_EXPANDEDVIEW, true);
    }

    public boolean isRightCardOpen() {
        return getBoolean(SettingsConstants.SETTINGS_RIGHTCARD_OPEN, false);
    }

    public boolean getLeftCardOpen() {
        return getBoolean(SettingsConstants.SETTINGS_LEFTCARD_OPEN, false);
    }

    public boolean isShowEnableLeftCardForSysPwd() {
        return getBoolean(KEY_SHOW_ENABLE_LEFT_CARD_FOR_SYS_PWD, false);
    }

    public void setShowEnableLeftCardForSysPwd(boolean show) {
        setBoolean(KEY_SHOW_ENABLE_LEFT_CARD_FOR_SYS_PWD, show);
    }

    public boolean isShowEnableRightCardForSysPwd() {
        return getBoolean(KEY_SHOW_ENABLE_RIGHT_CARD_FOR_SYS_PWD, false);
    }

    public void setShowEnableRightCardForSysPwd(boolean show) {
        setBoolean(KEY_SHOW_ENABLE_RIGHT_CARD_FOR_SYS_PWD, show);
    }

    public boolean isWebviewAddParam() {
        return getBoolean(KEY_WEBVIEW_ADD_PARAM, false);
    }

    public void setWebviewAddParam(boolean add) {
        setBoolean(KEY_WEBVIEW_ADD_PARAM, add);
    }

    public int getCardLeftRightHeight() {
        // Card sizes default to integer resources until a value is saved.
        return getInt(KEY_CARD_LEFT_RIGHT_HEIGHT, mContext.getResources().getInteger(R.integer.settings_card_left_right_height));
    }

    public void setCardLeftRightHeight(int height) {
        setInt(KEY_CARD_LEFT_RIGHT_HEIGHT, height);
    }

    public int getCardLeftRightHeightPwd() {
        // The password-screen variant shares the non-password default resource, so both start
        // equal until either is set.
        return getInt(KEY_CARD_LEFT_RIGHT_HEIGHT_PWD, mContext.getResources().getInteger(R.integer.settings_card_left_right_height));
    }

    public void setCardLeftRightHeightPwd(int height) {
        setInt(KEY_CARD_LEFT_RIGHT_HEIGHT_PWD, height);
    }

    public int getCardLeftWidth() {
        return getInt(KEY_CARD_LEFT_WIDTH, mContext.getResources().getInteger(R.integer.settings_card_left_width));
    }

    public void setCardLeftWidth(int width) {
        setInt(KEY_CARD_LEFT_WIDTH, width);
    }

    public int getCardLeftWidthPwd() {
        return getInt(KEY_CARD_LEFT_WIDTH_PWD, mContext.getResources().getInteger(R.integer.settings_card_left_width));
    }

    public void setCardLeftWidthPwd(int width) {
        setInt(KEY_CARD_LEFT_WIDTH_PWD, width);
    }

    public int getCardRightWidth() {
        return getInt(KEY_CARD_RIGHT_WIDTH, mContext.getResources().getInteger(R.integer.settings_card_right_width));
    }

    public void setCardRightWidth(int width) {
        setInt(KEY_CARD_RIGHT_WIDTH, width);
    }

    public int getCardRightWidthPwd() {
        return getInt(KEY_CARD_RIGHT_WIDTH_PWD, mContext.getResources().getInteger(R.integer.settings_card_right_width));
    }

    public void setCardRightWidthPwd(int width) {
        setInt(KEY_CARD_RIGHT_WIDTH_PWD, width);
    }

    // ---------------- 工具箱 ----------------

    public boolean isOpenToolBox_Camera() {
        // Camera and tools entries in the toolbox default to shown.
        return getBoolean(SettingsConstants.SETTINGS_TOOLBOX_CAMERA, true);
    }

    public boolean isOpenToolBox_Tools() {
        return getBoolean(SettingsConstants.SETTINGS_TOOLBOX_TOOLS, true);
    }

    public boolean isShowToolBoxRedDot() {
        // The red dot shows until setIsShowToolBoxRedDot(false) is stored.
        return getBoolean(KEY_SHOW_TOOLBOX_RED_DOT, true);
    }

    public void setIsShowToolBoxRedDot(boolean show) {
        setBoolean(KEY_SHOW_TOOLBOX_RED_DOT, show);
    }

    public String getOneKeyCleanSetting(Context context) {
        // Reads the same instance file; the context argument is not consulted.
        return getString(KEY_ONE_KEY_CLEAN_SETTING, "");
    }

    public void setOneKeyCleanSetting(String setting) {
        setString(KEY_ONE_KEY_CLEAN_SETTING, setting);
    }

    public int getOneKeyGuideAdShowTime() {
        return getInt(KEY_ONE_KEY_GUIDE_AD_SHOW_TIME, 0);
    }

    public void setOneKeyGuideAdShowTime(int time) {
        setInt(KEY_ONE_KEY_GUIDE_AD_SHOW_TIME, time);
    }

    public int getOneKeyShowCount() {
        return getInt(KEY_ONE_KEY_SHOW_COUNT, 0);
    }

    public void setOneKeyShowCount(int count) {
        setInt(KEY_ONE_KEY_SHOW_COUNT, count);
    }

    public boolean isOpenOneKeyLock() {
        // All three one-key-lock switches default to off.
        return getBoolean(SettingsConstants.SETTINGS_ONE_KEY_LOCK, false);
    }

    public boolean isOneKeyLockFloat() {
        return getBoolean(SettingsConstants.SETTINGS_ONE_KEY_LOCK_FLOAT, false);
    }

    public boolean isStatusBarOneKeyLock() {
        return getBoolean(SettingsConstants.SETTINGS_ONE_KEY_LOCK_STATUS_BAR, false);
    }

    public boolean getMoneyLockSwitch() {
        return getBoolean(SettingsConstants.SETTINGS_MONEY_LOCK_SWITCH, false);
    }

    public boolean isOpenWeChatRedPocket() {
        return getBoolean(SettingsConstants.SETTINGS_WE_CHAT_RED_PACKAGE, false);
    }

    public boolean isOpenRedPocketSound() {
        // The red-packet sound, vibration and desk notice default to on, while the red-packet
        // feature itself defaults to off.
        return getBoolean(SettingsConstants.SETTINGS_WE_CHAT_RED_PACKAGE_SOUND_NOTICE, true);
    }

    public boolean isRedPocketVibrator() {
        return getBoolean(SettingsConstants.SETTINGS_WE_CHAT_RED_PACKAGE_VIBRATE, true);
    }

    public boolean isRedPocketDeskNotice() {
        return getBoolean(SettingsConstants.SETTINGS_WE_CHAT_RED_PACKAGE_DESK_NOTICE, true);
    }

    // ---------------- 版本、统计与联网日 ----------------

    /**
     * 该版本是否还没有记录过（首次运行此版本）
     */
    public boolean isFirstInstallVersionName(String versionName) {
        // Matching is exact string equality. An empty list splits to one empty name, so any
        // non-empty versionName counts as first.
        String[] names = getVersionNameList().split(",");
        for (String name : names) {
            if (name.equals(versionName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 运行过的版本名，逗号分隔
     */
    public String getVersionNameList() {
        return getString(KEY_VERSION_NAME_LIST, "");
    }

    /**
     * 把版本名追加到已运行版本列表
     */
    public void setVersionNameList(String versionName) {
        // Repeats are skipped, so each name appears once: "v1" then "v2" gives "v1,v2", and "v1"
        // again leaves it unchanged.
        if (!isFirstInstallVersionName(versionName)) {
            return;
        }
        String list = getVersionNameList();
        // An empty list takes the name alone, which avoids a leading comma.
        setString(KEY_VERSION_NAME_LIST, TextUtils.isEmpty(list) ? versionName : list + "," + versionName);
    }

    public void setLastVersionCode(int versionCode) {
        setInt(SettingsConstants.LAST_VERSION_CODE, versionCode);
    }

    public String getSendErrorMailTime() {
        return getString(SettingsConstants.SEND_ERROR_MAIL_TIME, "");
    }

    public void setSendErrorMailTime(String time) {
        setString(SettingsConstants.SEND_ERROR_MAIL_TIME, time);
    }

    public int getSendErrorMailTimeCount() {
        return getInt(SettingsConstants.SEND_ERROR_MAIL_TIME_COUNT, 0);
    }

    public void setSendErrorMailTimeCount(int count) {
        setInt(SettingsConstants.SEND_ERROR_MAIL_TIME_COUNT, count);
    }

    public void setCrashVersionCount(int count) {
        setInt(SettingsConstants.CRASH_VERSION_COUNT, count);
    }

    /**
     * 锁屏安装日期(MMdd)，未记录时为""
     */
    public String getLockInstallTime() {
        return getString(SettingsConstants.LOCK_INSTALL_TIME, "");
    }

    public void setLockInstallTime(String time) {
        setString(SettingsConstants.LOCK_INSTALL_TIME, time);
    }

    public int getEventEveryDay() {
        return getInt(SettingsConstants.EVENT_EVERY_DAY, 0);
    }

    public void setEventEveryDay(int day) {
        setInt(SettingsConstants.EVENT_EVERY_DAY, day);
    }

    /**
     * 服务端下发的锁屏类软件包名列表(以JSON数组保存)，没有时为空数组
     */
    public String[] getInstallSoftInfo() {
        try {
            // The "[]" default yields an empty array. Malformed JSON throws, and the catch returns
            // an empty array too.
            JSONArray array = new JSONArray(getString(SettingsConstants.SETTINGS_INSTALL_SOFT_INFO, "[]"));
            String[] result = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.optString(i);
            }
            return result;
        } catch (Exception e) {
            return new String[0];
        }
    }

    public void setInstallSoftInfo(String info) {
        setString(SettingsConstants.SETTINGS_INSTALL_SOFT_INFO, info);
    }

    public void setNeedSim(boolean need) {
        setBoolean(KEY_NEED_SIM, need);
    }

    /**
     * 首次联网的时间，未联网过为0
     */
    public long getFirstNetDay() {
        return getLong(KEY_FIRST_NET_DAY, 0);
    }

    public void setFirstNetDay(long time) {
        setLong(KEY_FIRST_NET_DAY, time);
    }

    /**
     * 首次用非WIFI网络联网的时间，没有为0
     */
    public long getFirstNoWifiNetDay() {
        return getLong(KEY_FIRST_NO_WIFI_NET_DAY, 0);
    }

    public void setNoWifiFirstTime(long time) {
        setLong(KEY_FIRST_NO_WIFI_NET_DAY, time);
    }

    /**
     * 首次联网至今的天数，当天为第1天，未联网过为0
     */
    public int getNetDayInt() {
        // For example, a first-net time 50 hours ago gives 50 / 24 = 2 whole days, plus 1, for 3.
        return daysFrom(getFirstNetDay());
    }

    public int getNoWifiNetDayInt() {
        // Same day count as getNetDayInt, applied to the first non-WIFI time.
        return daysFrom(getFirstNoWifiNetDay());
    }

    public void setNetDayType(boolean type) {
        setBoolean(KEY_NET_DAY_TYPE, type);
    }

    /**
     * A time of 0 or less means never recorded and gives 0.
     */
    private static int daysFrom(long time) {
        if (time <= 0) {
            return 0;
        }
        // The subtraction and division stay in long before the int cast. A time up to a day in the
        // future truncates toward zero and still counts as day 1.
        return (int) ((System.currentTimeMillis() - time) / (24L * 60 * 60 * 1000)) + 1;
    }
}
