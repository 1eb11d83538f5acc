/*
 * Gathers string constants, plus three int codes, that the rest of the program refers to by name
 * instead of repeating literal text. Every outer field except the wallpaper cache directory is set
 * from a string literal. Such fields are compile-time constants that the Java compiler copies into
 * each class using them, so editing a value reaches a caller only once that caller is recompiled
 * too. The nested SpecialValues class holds a second group in the same style, most of whose values
 * repeat their own constant names in upper case. There are no methods and no mutable state;
 * nothing runs beyond static initialization of the fields.
 */
package com.baidu.screenlock.core.lock.settings;

import com.baidu.screenlock.core.common.constants.CommonPaths;

/**
 * Every member is static, so callers read values as SettingsConstants.NAME with no instance; Java
 * supplies a public no-argument constructor since none is declared, but an instance gives access
 * to nothing extra.
 */
public class SettingsConstants {

    /**
     * Lookups on any of these strings are exact: String.equals and String.hashCode are
     * case-sensitive and compare every character, so a value changed here no longer matches text
     * already written under the old spelling.
     */
    public final static String SETTINGS_SWITCH_LOCK_NOTIFICATION_DISABLE = "settings_switch_lock_notification_disable";

    public final static String SETTINGS_NAME = "settingslock";
    /**
     * Both launcher values extend the value of SETTINGS_SHIELD_HOME_KEY further down with a
     * suffix, so a prefix match on settings_shield_home_key returns all three.
     */
    public final static String SETTINGS_SHIELD_HOME_KEY_CLEAN_DEFAULT_LAUNCHER = "settings_shield_home_key_clean_default_launcher";
    public final static String SETTINGS_SHIELD_HOME_KEY_CHOSE_DEFAULT_LAUNCHER = "settings_shield_home_key_chose_default_launcher";
    /**
     * SETTINGS_INITIAL is a prefix of SETTINGS_INITIAL_RECENTS, while settings_initsetting_flag
     * further down does not start with it.
     */
    public final static String SETTINGS_INITIAL = "settings_initial";
    public final static String SETTINGS_INITIAL_RECENTS = "settings_initial_recents";
    public final static String SETTINGS_SWITCH_FULL_SCREEN = "settings_switch_full_screen";
    /**
     * The stored string carries a numeric suffix, _393, that the constant name lacks, so searching
     * for the value by the name's wording misses it.
     */
    public final static String SETTINGS_SWITCH_LOCK_BOOSTER = "settings_switch_lock_booster_393";
    public final static String SETTINGS_HOME_MORE = "settings_home_more";
    /**
     * SETTINGS_LOCK_TONE and SETTINGS_CLEAR_LOCK_TONE map to strings without the settings_ prefix,
     * and the two constants after them are spelled SETTING_ rather than SETTINGS_ in Java; callers
     * must use identifiers and values exactly as written.
     */
    public final static String SETTINGS_LOCK_TONE = "lock_tone";
    public final static String SETTINGS_CLEAR_LOCK_TONE = "clear_lock_tone";
    public final static String SETTING_LOCK_TONE_PATH = "lock_tone_path";
    public final static String SETTING_LOCK_TONE_NAME = "lock_tone_name";
    public final static String SETTINGS_TOOLBOX_CAMERA = "settings_toolbox_camera";
    public final static String SETTINGS_TOOLBOX_TOOLS = "settings_toolbox_tools";
    public final static String SETTINGS_TOOL_BOX_READ_SMS_AND_CALL = "settings_tool_box_read_sms_and_call";

    public final static String SETTINGS_CLEAR_LOCK_TONE_TIP_SOUND_SETTING = "clear_lock_tone_tip_sound_setting";
    public final static String SETTINGS_LAUNCHER_BACKGROUND = "settings_launcher_background";
    public final static String SETTINGS_LOCK_BACKGROUND = "settings_lock_background";
    public final static String SETTINGS_LOCK_DATE_GRAVITY = "settings_lock_date_gravity";
    /**
     * The value contains a capital V, expandedView, so a lookup with expandedview in lower case is
     * a different string and would not equal this one.
     */
    public final static String SETTINGS_LOCK_EXPANDEDVIEW = "settings_lock_expandedView";

    public final static String SETTINGS_LOCK_ONEKEY_SETTING_ISOK = "settings_lock_onekey_setting_isok";
    public final static String SETTINGS_LOCK_FLOAT_SETTING_ISOK = "settings_lock_float_setting_isok";
    /**
     * This value, SETTINGS_LOCK_NOTIFICATION_ENTER and SETTINGS_LOCK_VIEW_SETTING begin with
     * setttings_, while the other notification values begin with settings_; text built by joining
     * a prefix and a suffix must use the matching prefix to reproduce them.
     */
    public final static String SETTINGS_LOCK_NOTIFICATION = "setttings_lock_notification";
    public final static String SETTINGS_LOCK_NOTIFICATION_ENTER = "setttings_lock_notification_enter";
    public final static String SETTINGS_LOCK_NOTIFICATION_WAKE_UP = "settings_lock_notification_wake_up";
    public final static String SETTINGS_LOCK_NOTIFICATION_MUSIC_CONTROL = "settings_lock_notification_music_control";
    public final static String SETTINGS_LOCK_NOTIFICATION_HIDE_CONTENT = "settings_lock_notification_hide_content";
    public final static String SETTINGS_LOCK_VIEW_SETTING = "setttings_lock_view_setting";

    public final static String SETTINGS_SHIELD_HOME_KEY = "settings_shield_home_key";
    public final static String SETTINGS_WEATHER_CITY = "settings_weather_city";

    public final static String SETTINGS_FOLLOW_LAUNCHER_CHANGE_WALLPAPER = "settings_follow_launcher_change_wallpaper";
    public final static String SETTINGS_FOLLOW_LAUNCHER_CHANGE_SKIN = "settings_follow_launcher_change_skin";

    public static final String SETTINGS_CUSTOM_UNLOCK = "settings_custom_unlock";
    /**
     * The three custom-unlock slot values count from zero: FIRST is key_screen_app0, SECOND
     * key_screen_app1 and THIRD key_screen_app2, so joining key_screen_app with an index i gives
     * the same strings for i from 0 to 2.
     */
    public final static String SETTINGS_CUSTOM_UNLOCK_FIRST = "key_screen_app0";
    public final static String SETTINGS_CUSTOM_UNLOCK_SECOND = "key_screen_app1";
    public final static String SETTINGS_CUSTOM_UNLOCK_THIRD = "key_screen_app2";

    public final static String SETTINGS_USE_DISTANCE_SENSOR_FOR_WECHAT = "settings_use_distance_sensor_for_wechat";
    public final static String SETTINGS_LOCK_KANTU_FIRSTLOAD = "settings_lock_kantu_firstload";

    public final static String SETTINGS_CHANGING_BACKGROUND = "settings_changing_background";
    /**
     * The value drops the word play that appears in the constant name.
     */
    public final static String SETTINGS_CHANGING_BACKGROUND_PLAY_STYLE = "settings_changing_background_style";

    public final static String SETTINGS_ANIM_SCREEN_ON = "settings_anim_screen_on";
    /**
     * Stored under an unlock_ prefix rather than settings_, which matters when searching code or
     * data for these values by prefix.
     */
    public final static String SETTINGS_ANIMATION_TYPE_VALUE = "unlock_animation_type_value";

    public final static String SETTINGS_SAFE_DIRECT_OPEN_PASSWORD = "settings_safe_direct_open_password";
    public final static String SETTINGS_SAFE_MODE = "settings_safe_mode";

    public final static String SETTINGS_RED_POCKET_DESK_LAYOUT_Y = "settings_red_pocket_desk_layout_y";
    public final static String SETTINGS_RED_POCKET_QQ_AUTO_OPEN = "settings_red_pocket_qq_auto_open";

    public final static String SETTINGS_LOCK_SOUND = "settings_lock_sound";

    public final static String SETTINGS_REBOOT = "settings_reboot";

    // 一键锁屏
    public final static String SETTINGS_ONE_KEY_LOCK = "setting_one_key_lock";
    public final static String SETTINGS_ONE_KEY_LOCK_ENTER = "setting_one_key_lock_enter";
    public final static String SETTINGS_ONE_KEY_LOCK_FLOAT = "setting_one_key_lock_float";
    public final static String SETTINGS_ONE_KEY_LOCK_STATUS_BAR = "setting_one_key_lock_status_bar";
    /**
     * The first two status-bar values begin setting_one_key_lock, while COLOR, GRAVITY and WEIGHT
     * begin settings_one_key_lock; COLOR also ends in status_color rather than status_bar_color.
     */
    public final static String SETTINGS_ONE_KEY_LOCK_STATUS_BAR_COLOR = "settings_one_key_lock_status_color";
    public final static String SETTINGS_ONE_KEY_LOCK_STATUS_BAR_GRAVITY = "settings_one_key_lock_status_bar_gravity";
    public final static String SETTINGS_ONE_KEY_LOCK_STATUS_BAR_WEIGHT = "settings_one_key_lock_status_bar_weight";

    /**
     * Uses the singular setting_ prefix and the word lastest as written;
     * SETTINGS_IS_EXIT_SWITCH_FOR_LASTEST_STYLE repeats both, so the two values share that wording
     * exactly.
     */
    public final static String SETTINGS_OPEN_LASTEST_STYLE = "setting_open_lastest_style";
    public final static String SETTINGS_OPEN_FLOAT_LOCK = "setting_open_float_lock";

    public final static String SETTING_NOTIFY_USER_TO_OPEN_LOCK = "setting_notify_user_to_open_lock";

    /**
     * Both money-lock values share the lowercase settings_money_lock_ prefix, unlike the uppercase
     * money-lock values in SpecialValues, so one case-sensitive search does not find them all.
     */
    public final static String SETTINGS_MONEY_LOCK_SWITCH = "settings_money_lock_switch";
    public final static String SETTINGS_MONEY_LOCK_PERMISSION_SWITCH = "settings_money_lock_permission_switch";
    /**
     * This value is a prefix of the six values that follow it, from VIBRATE through GUIDE, while
     * the DISABLE_TIME and IS_NOTICE values use red_pocket instead of red_package, so one search
     * term does not cover the whole group.
     */
    public final static String SETTINGS_WE_CHAT_RED_PACKAGE = "settings_we_chat_red_package";
    /**
     * Modifier order varies from here on, public static final versus public final static above;
     * Java treats both orders identically, so it affects neither the value nor its use.
     */
    public static final String SETTINGS_WE_CHAT_RED_PACKAGE_VIBRATE = "settings_we_chat_red_package_vibrate";
    public static final String SETTINGS_WE_CHAT_RED_PACKAGE_SOUND_NOTICE = "settings_we_chat_red_package_sound_notice";
    public static final String SETTINGS_WE_CHAT_RED_PACKAGE_SOUND_TYPE = "settings_we_chat_red_package_sound_type";
    public static final String SETTINGS_WE_CHAT_RED_PACKAGE_LIMITS = "settings_we_chat_red_package_limits";
    /**
     * The value ends in des_notice although the constant name says DESK, so the stored text and
     * the Java name differ.
     */
    public static final String SETTINGS_WE_CHAT_RED_PACKAGE_DESK_NOTICE = "settings_we_chat_red_package_des_notice";
    public static final String SETTINGS_WE_CHAT_RED_PACKAGE_GUIDE = "settings_we_chat_red_package_guide";
    /**
     * The _START and _END values extend this one, so a prefix match on
     * settings_we_chat_red_pocket_disable_time returns all three keys even though they are
     * separate entries.
     */
    public static final String SETTINGS_WE_CHAT_RED_POCKET_DISABLE_TIME = "settings_we_chat_red_pocket_disable_time";
    public static final String SETTINGS_WE_CHAT_RED_POCKET_DISABLE_TIME_END = "settings_we_chat_red_pocket_disable_time_end";
    public static final String SETTINGS_WE_CHAT_RED_POCKET_DISABLE_TIME_START = "settings_we_chat_red_pocket_disable_time_start";
    public static final String SETTINGS_WE_CHAT_RED_POCKET_IS_NOTICE = "settings_we_chat_red_pocket_is_notice";

    // ios8开关主题
    public final static String SETTINGS_IOS8_IS_OPEN_WEATHER = "settings_ios8_is_open_weather";
    public final static String SETTINGS_IOS8_IS_OPEN_LUNAR = "settings_ios8_is_open_lunar";
    public final static String SETTINGS_IS_EXIT_SWITCH_FOR_LASTEST_STYLE = "setting_is_exit_switch_for_lastest_style";

    public final static String SETTINGS_LAUNCHERV6_LOCK_STYLE = "settings_launcherv6_lock_style";
    public final static String SETTINGS_LAUNCHERV6_SAFE_SETTING = "settings_launcherv6_safe_setting";

    public final static String SETTINGS_INITSETTING_FLAG = "settings_initsetting_flag";
    public final static String UPDATE_USER_VERSIONCODE = "update_user_versioncode";

    public final static String SETTINGS_PASSWORD_ANIMATION = "setting_password_animation";
    public final static String SETTINGS_PASSWORD_COLORS_ARRAY = "setting_password_colors_array";

    /**
     * The six reward values all extend settings_ml_unlock_reward, so a prefix search on that
     * string returns them but not SETTINGS_ML_UNLOCK_COUNT, whose value is
     * settings_ml_unlock_count.
     */
    public final static String SETTINGS_ML_UNLOCK_COUNT = "settings_ml_unlock_count";
    public final static String SETTINGS_ML_UNLOCK_REWARD_CLOCK = "settings_ml_unlock_reward_clock";
    public final static String SETTINGS_ML_UNLOCK_REWARD_COUNT = "settings_ml_unlock_reward_count";
    public final static String SETTINGS_ML_UNLOCK_REWARD_CURRENT_COUNT = "settings_ml_unlock_reward_current_count";
    public final static String SETTINGS_ML_UNLOCK_REWARD_FIRST_TIME = "settings_ml_unlock_reward_first_time";
    public final static String SETTINGS_ML_UNLOCK_REWARD_MAX_COUNT = "settings_ml_unlock_reward_max_count";
    public final static String SETTINGS_ML_UNLOCK_REWARD_MONEY = "settings_ml_unlock_reward_money";

    public static final String SETTINGS_SAFE_FORCE_UNLOCK = "settings_safe_force_unlock";

    public final static String KANTU_CONFIG_LAST_UPDATETIME = "kantu_config_last_updatetime"; // 看图主题配置信息最后的更新时间

    public final static String KANTU_CATE_CONFIG_HAS_GUIDE = "kantu_cate_config_has_guide"; // 看图配置页面是否显示过引导提示

    public static final String SETTINGS_SAFE_BACKUP_UNLOCK = "settings_safe_backup_unlock";

    public final static String SETTINGS_CUSTOM_BACKGROUND = "settings_custom_background";
    public final static String SETTINGS_CUSTOM_WALLPAPER_BACKGROUND = "settings_custom_wallpaper_background";
    public final static String SETTINGS_GETBACKGROUND_BY_SERVICE = "settings_getbackground_by_service";
    public final static String SETTINGS_INSTALL_SOFT_INFO = "settings_install_soft_info";
    /**
     * The value ends in _haserror, which the constant name does not mention; callers see only the
     * Java name, so the stored text must be checked directly.
     */
    public final static String SETTINGS_USE_TYPE_TOAST = "settings_use_type_toast_haserror";
    public final static String SETTINGS_NOTIFICATION_NOTICE_RE_SWITCH = "settings_notification_notice_re_switch";
    public final static String SETTINGS_NOTIFICATION_THEME = "settings_notification_theme";
    public final static String SETTINGS_NOTIFICATION_RECEIVE_APP = "settings_notification_receive_app";
    /**
     * The last word of the value is onging as written here, which differs from the ONGOING in the
     * constant name.
     */
    public final static String SETTINGS_NOTIFICATION_WEATHER_SUBMIT_QQ_ONGOING = "settings_notification_weather_submit_qq_onging";

    public final static String SETTINGS_NOTIFICATION_ITEM_ALPHA = "settings_notification_item_alpha";
    public final static String SETTINGS_NOTIFICATION_POCKET_OPTIMIZATION = "settings_notification_pocket_optimization";
    public final static String SETTINGS_CARD_KEY = "settings_card_key";

    // 系统声音调节

    public final static String SETTINGS_SOUND_NIGHT_MODE = "settings_sound_night_mode";
    public final static String SETTINGS_SWITCH_SHIELD_VOLUME_KEY = "settings_switch_shield_volume_key";
    public final static String SETTINGS_SWITCH_OFFSCREEN_SOUND = "settings_switch_offscreen_sound";
    public final static String SETTINGS_SWITCH_THEME_SOUND = "settings_switch_theme_sound";

    /**
     * SETTINGS_DISLODGE_DOUBLE_LOCK is a prefix of both values that follow, so a prefix match on
     * it returns all three.
     */
    public final static String SETTINGS_DISLODGE_DOUBLE_LOCK = "settings_dislodge_double_lock";
    public final static String SETTINGS_DISLODGE_DOUBLE_LOCK_CLOSE_OTHER_LOCK = "settings_dislodge_double_lock_close_other_lock";
    public final static String SETTINGS_DISLODGE_DOUBLE_LOCK_SYSTEM = "settings_dislodge_double_lock_system";

    public final static String SETTINGS_NOTIFICATION_RECEIVER_INITED = "settings_notification_receiver_inited";
    public final static String SETTINGS_NOTIFICATION_RECEIVER_LIST = "settings_notification_receiver_list";

    public final static String SETTINGS_NOTIFICATION_UPLOAD_FIRST_RECEIVE = "settings_notification_upload_first_receive";

    /**
     * SETTINGS_PIC_OPTIONS is a prefix of the _COLLECT and _ONLINE values, while
     * SETTINGS_PIC_COLLECT_AND_DIY begins differently, with settings_pic_collect.
     */
    public final static String SETTINGS_PIC_SWITCH = "settings_pic_switch";
    public final static String SETTINGS_PIC_OPTIONS = "settings_pic_options";
    public final static String SETTINGS_PIC_OPTIONS_COLLECT = "settings_pic_options_collect";
    public final static String SETTINGS_PIC_OPTIONS_ONLINE = "settings_pic_options_online";
    public final static String SETTINGS_PIC_COLLECT_AND_DIY = "settings_pic_collect_and_diy";
    public final static String SETTINGS_PIC_WALLPAPER_UPDATE_OPTION = "settings_pic_wallpaper_update_option";

    /**
     * These two values begin lock_screen_ rather than settings_, so a search for settings_ does
     * not find them.
     */
    public static final String SETTINGS_LOCK_SAFE_TYPE = "lock_screen_safe_type";
    public static final String SETTINGS_LOCK_SCREEN_PASSWORD = "lock_screen_password";

    /**
     * LAST_VERSION_CODE, CRASH_VERSION_COUNT and IS_ADD_SHORTCUT_ONE_KEY_LOCK use camelCase values
     * such as lastVersionCode; because comparison is case-sensitive, lastversioncode would not
     * match.
     */
    public static final String LAST_VERSION_CODE = "lastVersionCode";
    /**
     * Unlike the key strings around it, this value has the dotted form of an Android package name
     * rather than an underscored key.
     */
    public static final String APP_PACKAGE = "cn.com.nd.s";

    public static final String SEND_ERROR_MAIL_TIME = "send_error_mail_time"; // 首次发送邮件时间
    public static final String SEND_ERROR_MAIL_TIME_COUNT = "send_error_mail_time_count"; // 每过一个时间间隔邮件次数

    public static final String SETTINGS_VERSION_UPDATE = "settings_version_update";
    public static final String CRASH_VERSION_COUNT = "crashVersionCount";

    public static final String SETTINGS_THANKS_ZNS = "settings_thanks_zns";
    public static final String SETTINGS_ABOUT_ZNS = "settings_about_zns";

    public static final String SETTINGS_SHARE_APP_ZNS = "settings_share_app_zns";
    public static final String SETTINGS_OPEN_ZNS = "settings_open_zns";

    /**
     * NEW_USER_GUIDE_SETTING has no prefix, while its two neighbours begin
     * setting_new_user_guide_; those two share leading text with each other but not with it.
     */
    public final static String NEW_USER_GUIDE_SETTING = "new_user_guide_setting";
    public final static String SETTINGS_NEW_USER_GUIDE_RESET_PWD = "setting_new_user_guide_reset_pwd";
    public final static String SETTINGS_NEW_USER_GUIDE_AUTOBOOT = "setting_new_user_guide_autoboot";
    public final static String SETTINGS_IS_NEED_INSTRUCTION = "settings_is_need_instruction";

    public final static String THEME_CONFIG_LAST_TIME = "theme_config_last_time";

    public static final String SETTINGS_SAFE_PASSWORD_BAK = "settings_safe_password_bak";
    /**
     * The four values share the type_safe_ prefix and are all different, so one String.equals test
     * picks out exactly one of them. PIN maps to type_safe_password and GESTURE to type_safe_gest,
     * so the values do not echo the names, and SETTINGS_SAFE_PASSWORD_BAK above is not part of
     * this set.
     */
    public final static String SETTINGS_SAFE_PASSWORD_NONE = "type_safe_none";
    public final static String SETTINGS_SAFE_PASSWORD_PIN = "type_safe_password";
    public final static String SETTINGS_SAFE_PASSWORD_GESTURE = "type_safe_gest";
    public final static String SETTINGS_SAFE_PASSWORD_CHAR_ICON = "type_safe_char_icon";

    /**
     * SETTINGS_CHAR_ICON is a prefix of the _PWD_SET and _LOCK_PWD values, and it differs from
     * type_safe_char_icon above in its prefix.
     */
    public static final String SETTINGS_CHAR_ICON = "settings_char_icon";
    public static final String SETTINGS_CHAR_ICON_PWD_SET = "settings_char_icon_pwd_set";
    public static final String SETTINGS_CHAR_ICON_LOCK_PWD = "settings_char_icon_lock_pwd";

    public static final String IS_ADD_SHORTCUT_ONE_KEY_LOCK = "isAddShortCut";

    public static final String ANALYTICS_VERSIONLIST = "analytics_versionlist"; // 发送统计的版本号列表

    public static final String EVENT_EVERY_DAY = "event_everyday";

    public static final String LOCK_INSTALL_TIME = "lock_install_time";

    public static final String LOCK_FIRST_INSTALL_TIME = "lock_first_install_time";

    public static final String LOCK_APPLY_MODE = "lock_apply_mode";

    /**
     * Unlike every other field here, the value is whatever CommonPaths.CACHES_HOME holds, so it
     * changes whenever that field does; callers get it inlined as a constant only if CommonPaths
     * declares that field as a compile-time constant.
     */
    public static final String DIR_WALLPAPER_THUMB_CACHE = CommonPaths.CACHES_HOME; // dir for caching wallpaper's
                                                                                    // thumbnail(缓存壁纸的缩略图的目录)

    public static final String SETTINGS_CONFIG_FLAG = "settings_config_flag";

    public static final String SETTINGS_CONFIG_SHOW_NOTICE = "settings_config_show_notice";

    public static final String SETTINGS_CONFIG_CUSTOMUNLOCK_FLAG = "settings_config_customunlock_flag";
    public static final String SETTINGS_CONFIG_DX_LOCK_PKG = "settings_config_dx_lock_pkg";

    public static final String SETTINGS_START_SYSTEM_PASSWORD = "settings_start_system_password";

    public final static String SETTINGS_CHANGE_LOCK_WALLPAPER = "settings_change_lock_wallpaper";

    public static final String SETTINGS_LOCKSERVICE_CREATETIME = "settings_lockservice_createtime";

    public static final String LOAD_RECOMMEND_THEME = "load_recommend_theme";
    public static final String SETTINGS_CONNECTION_USERREGDESC = "settings_connection_userregdesc";

    public static final String SETTINGS_SAFE_PWDERROR_VIBRATE = "settings_safe_pwderror_vibrate";

    public static final String SETTINGS_CONNECTION_US = "settings_connection_us";
    public static final String SETTINGS_ADDTOQQ = "settings_addtoqq";
    /**
     * The QQ group values begin setting_ while SETTINGS_ADDTOQQ and SETTINGS_CONNECTION_US begin
     * settings_, so a search for settings_ misses these two.
     */
    public static final String SETTINGS_QQ_GROUP_CODE = "setting_qq_group_code";
    public static final String SETTINGS_QQ_GROUP_ID = "setting_qq_group_id";
    public static final String SETTINGS_COMMON_QUESTION = "settings_common_question";

    public static final String SETTINGS_SAFE_PASSWORD_GESTURE_LINE = "settings_safe_password_gesture_line";

    public static final String SETTINGS_CACHE_CLEAN = "settings_cache_clean"; // 缓存清理的那个选项
    public static final String SETTINGS_INFORMATION_CENTER = "settings_information_center";// 信息中心

    public static final String SETTINGS_FEEDBACK = "settings_feedback";
    public static final String SETTINGS_SAFE = "settings_safe";

    public static final String SETTINGS_SAFE_BILAYER_LOCK_SWITCH = "settings_safe_bilayer_lock_switch";
    public static final String SETTINGS_SAFE_LOCK_BACKGROUND_BLUR_SWITCH = "settings_safe_lock_background_blur_switch";

    public static final String SETTINGS_SWITCH_LOCK_STATIC_LOAD = "settings_switch_lock_static_load";

    public static final String SETTINGS_SWITCH_OVERTURN_LOCK = "settings_switch_overturn_lock";
    public static final String SETTINGS_SWITCH_WARNING_TONE = "settings_switch_warning_tone";
    public static final String SETTINGS_SWITCH_VIBRATION = "settings_switch_vibration";

    public static final String SETTINGS_LEFTCARD_OPEN = "settings_leftcard_open";
    public static final String SETTINGS_RIGHTCARD_OPEN = "settings_rightcard_open";

    /**
     * The value reverses the word order of the constant name: KEY_PWD_GESTURE_SHOW is stored as
     * key_show_pwd_gesture.
     */
    public static final String KEY_PWD_GESTURE_SHOW = "key_show_pwd_gesture";
    /**
     * The value server_lockfloatversion has no underscores between lock, float and version, and no
     * settings_ prefix.
     */
    public static final String SERVER_SETTING_LOCKFLOAT_VERSION = "server_lockfloatversion";
    public static final String SETTINGS_DISABLE_POWERKEY_WHEN_LOCK = "settings_disable_powerkey_when_lock";
    /**
     * This value is a prefix of the _IDS value that follows, so the two are distinct keys that a
     * prefix match would group together.
     */
    public static final String SETTINGS_LOCK_PO_SUBSCRIPTION = "settings_lock_po_subscription";
    public static final String SETTINGS_LOCK_PO_SUBSCRIPTION_IDS = "settings_lock_po_subscription_ids";
    public static final String SETTINGS_LOCK_SCORE = "settings_lock_score";

    /**
     * Declared as an inner class rather than a static nested one. Before Java 16 such a class may
     * declare static fields only if they are compile-time constants, which every field here is. A
     * field with a computed value, such as one copied from CommonPaths, would therefore fail to
     * compile there. Callers read the fields as SettingsConstants.SpecialValues.NAME with no
     * instance of either class.
     */
    public class SpecialValues {

        /**
         * Three distinct int codes, 1, 2 and 3, rather than strings; code comparing a number
         * against them needs all three to stay different, and a value of 0 matches none of them.
         */
        public static final int SETTINGS_58_STATE_ALL = 1;
        public static final int SETTINGS_58_STATE_NOWIFIFIRST = 2;
        public static final int SETTINGS_58_STATE_NO = 3;
        /**
         * Most values in this class repeat their constant's name in upper case; for example,
         * CLEAN_UP_GUIDE_FLAG is the text CLEAN_UP_GUIDE_FLAG. The lowercase exceptions, such as
         * the onekeyclean, 58, netday and net_configs entries, must be matched in their own case.
         */
        public final static String CLEAN_UP_GUIDE_FLAG = "CLEAN_UP_GUIDE_FLAG";
        public final static String CLEAN_UP_DOWNLOAD_BAIDU_FLAG = "CLEAN_UP_DOWNLOAD_BAIDU_FLAG";
        public static final String SETTINGS_CURRENT_THEME_CONFIG = "SETTINGS_CURRENT_THEME_CONFIG";
        public final static String SETTINGS_DISABLE_ADNEWS_ID = "SETTINGS_DISABLE_ADNEWS_ID";
        public final static String SETTINGS_DISABLE_PUSH_ID = "SETTINGS_DISABLE_PUSH_ID";
        public final static String SETTINGS_DISABLE_SYSBAR_PUSH_ID = "SETTINGS_DISABLE_SYSBAR_PUSH_ID";
        public final static String SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW = "SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW";
        public final static String SETTINGS_LOCK_BACKGROUND_NET_URLS = "SETTINGS_LOCK_BACKGROUND_NET_URLS";
        public final static String SETTINGS_LOCK_BACKGROUND_PLAY_FLAG = "SETTINGS_LOCK_BACKGROUND_PLAY_FLAG";
        public final static String SETTINGS_CUSTOMIZE_BACKGROUND_NAME = "SETTINGS_CUSTOMIZE_BACKGROUND_NAME";
        public final static String SETTINGS_CUSTOMIZE_BACKGROUND_PARAM = "SETTINGS_CUSTOMIZE_BACKGROUND_PARAM";
        public final static String ONEKEY_FLOAT_TOUCH_LAST_X = "ONEKEY_FLOAT_TOUCH_LAST_X";
        public final static String ONEKEY_FLOAT_TOUCH_LAST_Y = "ONEKEY_FLOAT_TOUCH_LAST_Y";
        public final static String ONEKEY_FLOAT_LAYOUT_TYPE = "ONEKEY_FLOAT_LAYOUT_TYPE";
        /**
         * The three onekeyclean values are lowercase and end in settting with three t's, unlike
         * the uppercase values beside them.
         */
        public final static String SETTINGS_ONEKEYCLEAN_ADSHOWTIME_SETTTING = "settings_onekeyclean_adshowtime_settting"; // 广告页面下次展示时间设定
        public final static String SETTINGS_ONEKEYCLEAN_SHOWCOUNT_SETTTING = "settings_onekeyclean_showcount_settting"; // 广告页面一日最多展示次数
        public final static String SETTINGS_ONEKEYCLEAN_SETTTING = "settings_onekeyclean_settting"; // 广告展示关闭
        public final static String SETTINGS_ANALYTICS_ACCESSHISTORY = "SETTINGS_ANALYTICS_ACCESSHISTORY";
        public final static String SETTINGS_LOCK_RIGHT_RESOURCE_JSON = "SETTINGS_LOCK_RIGHT_RESOURCE_JSON";
        public final static String SETTINGS_LOCK_RECOMMEND_APPS_JSON = "SETTINGS_LOCK_RECOMMEND_APPS_JSON";
        public final static String SETTINGS_LOCK_RIGHT_CARD_RECAPPNUM = "SETTINGS_LOCK_RIGHT_CARD_RECAPPNUM";
        public final static String SETTINGS_WEBTITLE_SUMBIT = "SETTINGS_WEBTITLE_SUMBIT";
        public final static String SETTINGS_IS_NETDAYTYPE = "SETTINGS_IS_NETDAYTYPE";
        /**
         * SETTINGS_FIRST_NETDAY and the NOWIFI variant are lowercase while SETTINGS_IS_NETDAYTYPE
         * above is uppercase, so one case-sensitive search cannot find all three.
         */
        public final static String SETTINGS_FIRST_NETDAY = "settings_first_netday";
        public final static String SETTINGS_FIRST_NOWIFI_NETDAY = "settings_first_nowifi_netday";
        public final static String SETTINGS_ADNEWS_JSON = "SETTINGS_ADNEWS_JSON";
        public final static String SETTINGS_CLEAN_ADNEWS_JSON = "SETTINGS_CLEAN_ADNEWS_JSON";
        public final static String SETTINGS_LAST_ADNEWS_HAS_SHOWTIMES = "SETTINGS_LAST_ADNEWS_HAS_SHOWTIMES"; // 最后一次日资讯展示次数
        public final static String SETTINGS_LAST_ADNEWS_DATE = "SETTINGS_LAST_ADNEWS_DATE"; // 最后一次日资讯展示日期
        public final static String SETTINGS_LAST_ADNEWS_ID = "SETTINGS_LAST_ADNEWS_ID";// 最后显示的新闻ID
        public final static String SETTINGS_LAST_ADNEWS_REQUEST_DATE = "SETTINGS_LAST_ADNEWS_REQUEST_DATE";//最后一次获取资讯日期
        public final static String SETTINGS_LAST_ADNEWS_REQUEST_TIME = "SETTINGS_LAST_ADNEWS_REQUEST_TIME";//最后一次获取资讯几点
        public final static String SETTINGS_ADNEWS_REQUEST_TIME_ARRAY = "SETTINGS_ADNEWS_REQUEST_TIME_ARRAY";
        public final static String SETTINGS_PUSHINOF_STORE = "SETTINGS_PUSHINOF_STORE";
        public final static String SETTINGS_PUSHSHOW_CFG = "SETTINGS_PUSHSHOW_CFG";
        /**
         * The six card size values pair a plain form with a _PWD form, and each _PWD value extends
         * its plain one; for example, SETTINGS_CARD_LEFT_WIDTH_PWD is SETTINGS_CARD_LEFT_WIDTH
         * plus _PWD, so a prefix match on a plain value also returns its _PWD twin.
         */
        public final static String SETTINGS_CARD_LEFT_WIDTH = "SETTINGS_CARD_LEFT_WIDTH";
        public final static String SETTINGS_CARD_RIGHT_WIDTH = "SETTINGS_CARD_RIGHT_WIDTH";
        public final static String SETTINGS_CARD_LEFT_WIDTH_PWD = "SETTINGS_CARD_LEFT_WIDTH_PWD";
        public final static String SETTINGS_CARD_RIGHT_WIDTH_PWD = "SETTINGS_CARD_RIGHT_WIDTH_PWD";
        public final static String SETTINGS_CARD_LEFT_RIGHT_HEIGHT = "SETTINGS_CARD_LEFT_RIGHT_HEIGHT";
        public final static String SETTINGS_CARD_LEFT_RIGHT_HEIGHT_PWD = "SETTINGS_CARD_LEFT_RIGHT_HEIGHT_PWD";
        /**
         * These four values are lowercase, unlike most neighbours. The string in SETTINGS_58_STATE
         * is separate from the three int codes at the top of this class.
         */
        public final static String SETTINGS_58_URL1 = "settings_58_url1";
        public final static String SETTINGS_58_URL2 = "settings_58_url2";
        public final static String SETTINGS_58_STATE = "settings_58_state";
        public static final String SETTINGS_ADSET_FROM_LAUNCHER_58_STATE = "settings_adset_from_launcher_58_state";
        public static final String SETTINGS_ADNEWS_VISIT_TIME = "SETTINGS_ADNEWS_VISIT_TIME";

        public static final String SETTINGS_COLLECT_WALLPAPER = "SETTINGS_COLLECT_WALLPAPER";

        // 设置 锁屏是否用服务来获取壁纸
        public static final String SETTINGS_GET_WALLPAPER_BY_SERVICE_CTRL = "SETTINGS_GET_WALLPAPER_BY_SERVICE_CTRL";
        // 设置 ios8 新手引导
        public static final String SETTINGS_IOS8_NEW_USER_GUIDE_LEFT = "SETTINGS_IOS8_NEW_USER_GUIDE_LEFT";
        /**
         * The value nowififirsttime has neither a prefix nor underscores and is all lowercase,
         * unlike the uppercase values around it.
         */
        public static final String SETTINGS_NOWIFIFIRSTTIME = "nowififirsttime";
        public static final String SETTINGS_NEED_TO_SET_SYSTEM_TRUST_LIST = "SETTINGS_NEED_TO_SET_SYSTEM_TRUST_LIST";
        public static final String SETTINGS_SYSTEM_TRUST_TIPS_FLAG = "SETTINGS_SYSTEM_TRUST_TIPS_FLAG";
        public static final String SETTINGS_NETCONFIG_SYSBARNOTIFICATION_SWITCH = "SETTINGS_NETCONFIG_SYSBARNOTIFICATION_SWITCH";
        public static final String SETTINGS_NETCONFIG_ADNEWSPUSH_SWITCH = "SETTINGS_NETCONFIG_ADNEWSPUSH_SWITCH";

        public static final String SETTINGS_RESIMG_LOCK_BG = "settings_resimg_lock_bg";

        public static final String SETTINGS_TOOL_BOX_NEW_RED_DOT = "SETTINGS_TOOL_BOX_NEW_RED_DOT";
        public final static String SETTINGS_MONEY_LOCK_AD_STORE = "SETTINGS_MONEY_LOCK_AD_STORE";
        public final static String SETTINGS_MONEY_LOCK_AD_LASTTIME = "SETTINGS_MONEY_LOCK_AD_LASTTIME";
        public final static String SETTINGS_MONEY_LOCK_OPEN_TIP_SWITCH = "SETTINGS_MONEY_LOCK_OPEN_TIP_SWITCH";

        public final static String SETTINGS_MUSIC_CONTROL_ACTIONS = "SETTINGS_MUSIC_CONTROL_ACTIONS";

        public static final String SETTINGS_ADVERTS_HAS_SHOW_IDS = "SETTINGS_ADVERTS_HAS_SHOW_IDS";

        public static final String SETTINGS_ADVERTS_COMBINE_RULES = "SETTINGS_ADVERTS_COMBINE_RULES"; // 转换广告数据格式的规则

        public static final String SETTINGS_LOCK_XY_LOCATION_SUMBIT = "SETTINGS_LOCK_XY_LOCATION_SUMBIT";

        public static final String SETTINGS_SCREEN_OFF_TIME = "SETTINGS_SCREEN_OFF_TIME";

        // 新手引导
        public static final String SETTINGS_IOS8_NEW_USER_GUIDE = "SETTINGS_IOS8_NEW_USER_GUIDE";

        public static final String SETTINGS_LOCK_DEBUG_USER = "SETTINGS_LOCK_DEBUG_USER";

        public final static String RIGHT_CARD_SETTOCLOSE_FLAG = "RIGHT_CARD_SETTOCLOSE_FLAG";
        public final static String RIGHT_CARD_READ_CALL = "RIGHT_CARD_READ_CALL";

        public final static String SETTINGS_XIAOMI_BACKGROUND_CHANGE_REFRESHTIME = "SETTINGS_XIAOMI_BACKGROUND_CHANGE_REFRESHTIME";
        public final static String SETTINGS_XIAOMI_BACKGROUND_CHANGE_LASTTIME = "SETTINGS_XIAOMI_BACKGROUND_CHANGE_LASTTIME";

        public final static String SETTINGS_PERSONAL_USERINFO_HEAD = "SETTINGS_PERSONAL_USERINFO_HEAD";
        public final static String SETTINGS_PERSONAL_MOVE_INTEGRAL = "SETTINGS_PERSONAL_MOVE_INTEGRAL";
        public final static String SETTINGS_PERSONAL_COMMIT_BIND_TASK = "SETTINGS_PERSONAL_COMMIT_BIND_TASK";
        /**
         * SETTINGS_MSG_SYSTEMLOCK_FINGERPRINT is a prefix of the _NETCHECK value above it, so the
         * two share leading text while remaining different entries.
         */
        public final static String SETTINGS_MSG_SYSTEMLOCK_CLOSE = "SETTINGS_MSG_SYSTEMLOCK_CLOSE";
        public final static String SETTINGS_MSG_SYSTEMLOCK_FINGERPRINT_NETCHECK = "SETTINGS_MSG_SYSTEMLOCK_FINGERPRINT_NETCHECK";
        public final static String SETTINGS_MSG_SYSTEMLOCK_FINGERPRINT = "SETTINGS_MSG_SYSTEMLOCK_FINGERPRINT";

        public final static String SETTINGS_GUIDE_SETTING_QUESTION = "SETTINGS_GUIDE_SETTING_QUESTION";
        public final static String SETTINGS_UPDATE_THEME_AND_START_LOCK = "SETTINGS_UPDATE_THEME_AND_START_LOCK";

        /**
         * Lowercase like the net_configs and adguide values after it, unlike most values in this
         * class.
         */
        public final static String SETTINGS_NEWS_EXPANDVIEW_SWITCH = "settings_news_expandview_switch";

        public final static String SETTINGS_NET_CONFIGS_VISIT_TIME = "settings_net_configs_visit_time"; // 上次访问网路配置信息成功的时间

        public final static String SETTINGS_NET_CONFIGS_REFRESH_TIME = "settings_net_configs_refresh_time"; // 网络配置信息刷新的时间

        public final static String SETTINGS_ADGUIDE = "settings_adguide";

        public final static String SETTINGS_REAL_UNLOCK_NEWSPUSH_COUNT = "SETTINGS_REAL_UNLOCK_NEWSPUSH_COUNT";

        /**
         * The stored text is SETTINGS_PUSH_INTENT_INFO, not the constant's own name, so searching
         * stored data for SETTINGS_SEND_INTENT_TO_SERVER_INFO finds nothing.
         */
        public static final String SETTINGS_SEND_INTENT_TO_SERVER_INFO = "SETTINGS_PUSH_INTENT_INFO";

        public final static String SETTINGS_AUTO_WAKEUP_SWITCH = "SETTINGS_AUTO_WAKEUP_SWITCH";

        public static final String SETTINGS_AUTO_WAKEUP_PACKAGENAMES = "SETTINGS_AUTO_WAKEUP_PACKAGENAMES";

        /**
         * The two values differ only in LEFTCARD versus RIGHTCARD, matching the pairing of
         * SETTINGS_LEFTCARD_OPEN and SETTINGS_RIGHTCARD_OPEN in the outer class, whose values are
         * lowercase.
         */
        public static final String SETTINGS_SHOWENABLE_LEFTCARD_FORSYSPWD = "SETTINGS_SHOWENABLE_LEFTCARD_FORSYSPWD";
        public static final String SETTINGS_SHOWENABLE_RIGHTCARD_FORSYSPWD = "SETTINGS_SHOWENABLE_RIGHTCARD_FORSYSPWD";

        public static final String SETTINGS_IS_NEEDSIM = "SETTINGS_IS_NEEDSIM";

        public static final String SETTINGS_INCOME_NOTICE = "SETTINGS_INCOME_NOTICE";

        public static final String SETTINGS_ADPOSTION_ADNEWLIST_STORE = "SETTINGS_ADPOSTION_ADNEWLIST_STORE";

        /**
         * Both the name and the value start with APP_ rather than SETTINGS_, unlike most keys in
         * this class.
         */
        public static final String APP_HAS_DOWNLOAD_PACKAGENAME_LIST = "APP_HAS_DOWNLOAD_PACKAGENAME_LIST";

        /**
         * A key added after this one must also be a compile-time constant, for the reason given on
         * the class declaration. Its text must differ from every existing value, since two
         * constants with equal strings cannot be told apart by code that compares them by value.
         */
        public static final String SETTINGS_WEBVIEW_ADD_PARAM = "SETTINGS_WEBVIEW_ADD_PARAM";

    }
}
