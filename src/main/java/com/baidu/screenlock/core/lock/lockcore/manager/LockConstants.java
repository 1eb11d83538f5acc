/*
 * Shared constants for the lock screen module: broadcast action strings, keys and command names
 * exchanged with the home screen, theme and skin type codes, configuration file names, path
 * fragments and shortcut identifiers. Nothing here computes a value. The fields that are not final
 * (INTENT_THEME_LIST_REFRESH, isScreenOn, hasLaunched, hasOffScreenSound) are public static, so
 * they act as process-wide state that any class can read or overwrite without synchronization.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

public class LockConstants {

    public static final String TAG = "HiLauncherLock";

    /***************** Theme相关广播 Start ****************/
    //下载预览栏
    public static final String DOWNLOAD_PREVIEW_SHOW = "com.baidu.screenlock.lock.preview.SHOW";
    //来电和未读短信数更新Action
    public static final String ACTION_UPDATE_CALL_AND_SMS_COUNT = "action_update_call_and_sms_count";
    // 熊猫桌面请求获取主题Action
    public static final String ACTION_ASK_THEME = "com.nd.android.pandahome.ASK_THEME";
    // 熊猫桌面主题更新Action
    public static final String ACTION_UPDATE_THEME = "com.nd.android.pandahome.THEME_INFO";
    // 电信熊猫桌面主题更新Action
    public static final String ACTION_UPDATE_THEME_DX = "com.dianxinos.dxhome.THEME_INFO";
    // 熊猫桌面请求获取主题Action （电信）
    public static final String ACTION_ASK_THEME_DX = "com.dianxinos.dxhome.ASK_THEME";
    //本地主题管理内部广播
    public static final String 	ACTION_LOCAL_LOCK_LIST_REFRESH = "com.nd.lock.internal.local.lock.refresh";
    //我的主题界面在线主题刷新通知
    public static final String 	ACTION_ONLINE_LOCK_LIST_REFRESH = "com.nd.lock.internal.online.lock.refresh";
    //下载我的主题变更壁纸广播
    public static final String ACTION_CHANGE_LOCK_WALLPAPER = "cn.com.nd.s.LOCK_WALLPAPER";
    //Theme相关广播
    public static String INTENT_THEME_LIST_REFRESH = "nd.panda.theme.list.refresh";

    /***************** Theme相关广播 End ****************/
    public static final String PACKET_DEFAULT = "cn.com.nd.s";
    //旧版星空闪烁主题包
    public static final String PACKET_DEFAULT_OLD = "com.lock.locktheme.old_default";
    //旧版星空闪烁主题包名称
    public static final String PACKET_DEFAULT_OLD_NAME = "星空闪烁";

	/* 桌面皮肤包类型*/
    public static final String THEME_SKIN_TYPE = "themeSkinType";
    /**
     * Skin type codes are sparse (2, 4, 5, 7), so a new type needs a number not already taken; -1
     * is the value for a type that matches none of them.
     */
    public static final int THEME_SKIN_TYPE_PDTHEME = 2;
    public static final int THEME_SKIN_TYPE_HILOCK_DOWN = 4;	//来自于员工市场的锁屏皮肤
    public static final int THEME_SKIN_TYPE_HILOCK_PDTHEME = 5; //来自于员工市场的熊猫主题
    public static final int THEME_SKIN_TYPE_HILOCK_QIEGUA = 7; //来自于员工市场的切瓜主题
    public static final int THEME_SKIN_TYPE_UNKNOW = -1; //未知主题
    //桌面当前正在使用的主题资源ID
    public static final String PANDA_HOME_THEME_ID = "pandaHomeThemeId";

    /**
     * Held as the string "-2" rather than an int, so comparisons against it are string
     * comparisons.
     */
    public static final String THEME_LOCK_RES_ID = "-2";

    //桌面主题ID
    public static final String THEMEID = "themeid";

    /**
     * Key whose value is one of the LOCK_TO_HOME_SERVICE_CMDTYPE_* command names below; the PARAM
     * and PARM constants are the keys for values that go with a command.
     */
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE = "cmdType";
    //通知桌面应用指定的自定义背景
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_APPLY_CUSTOM_BACKGROUND = "applyCustomBackground";
    //自定义背景参数
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_PARAM_CUSTOM_BG_PARAM = "customBGBundle";
    //自定义背景图片名称
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_PARAM_CUSTOM_BG_NAME = "customBGName";
    //通知桌面应用变更背景
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_APPLY_CHANGE_BACKGROUND = "applyChangeBackground";
    //通知桌面重新创建前先restart
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_RESTART = "reStart";
    //通知桌面重新创建前强制重建
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_FORCE_RECREATE = "forceRecreate";
    //设置桌面皮肤path
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_SETSKINPATH = "setSkinPath";
    //设置桌面皮肤SKINPATH
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_PARM_SKINPATH = "skinPath";
    //设置是否第一次启动
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_PARM_FIRSTTIME = "firstTime";
    //设置非wifi下广告开关
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_PARM_ADSHOWSTATE = "adShowState";

    /**
     * Command names are matched as exact strings, so their mixed spellings (camelCase here, lower
     * case with underscores further down) must be kept as written.
     */
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_START = "start";
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_STOP = "stop";
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_SETNOWIFI_CONNECT_TIME = "setLockFirstNonwifiNetworkConnectedTime";
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_SETNOWIFI_CONNECT_ADSTATE = "setLockFirstNonwifiNetworkConnectedAdState";

    /**
     * Uses lower case with underscores, unlike most of the other command names; the receiving side
     * has to use this exact form.
     */
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_OPEN_SYSBAR_PUSHINFO = "open_sysbar_pushinfo";

    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_OPEN_SYSBAR_ADNEWINFO = "open_sysbar_adnewinfo";

    //调试开关
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_TODEBUG = "toDebug";

    /**
     * Command name for asking the home side to show the locker view.
     */
    public static final String LOCK_TO_HOME_SERVICE_CMDTYPE_SHOW_LOCKER_VIEW = "showLockerView";

    /* 壁纸皮肤包类型*/
    public static final String WALLPAPER_SKIN_TYPE = "wallpaperSkinType";

    /* 主题包皮肤*/
    public static final String THEME_CURRENT_RESID = "skin_used";
    /**
     * Paired with THEME_CURRENT_RESID: one key holds the resource ID of the skin in use and the
     * other holds its name.
     */
    public static final String THEME_CURRENT_NAME = "skin_name";

    /**
     * Starts as true and stays true until some code assigns it; it is shared, mutable state, not a
     * constant.
     */
    public static boolean isScreenOn = true;

    /**
     * Starts as false for each process; it only changes when other code assigns it.
     */
    public static boolean hasLaunched = false;

    /*用于锁屏程序是否有关屏声音*/
    public static boolean hasOffScreenSound = false;

    public static final int VIBRATE_DURATION = 35;

    //默认解锁声音文件名
    public static final String DEFAULT_TONE_FILENAME = "unlock.ogg";

    //桌面皮肤包主配置文件
    public static final String CONFIGUREFILE = "panda_lock_theme.xml";

    //widget主配置文件名称
    public static final String WIDGETCONFIGURE = "91lock_theme.xml";

    //桌面文件SCENEFILE
    public static final String SCENEFILE = "scenes";

    /**
     * Starts and ends with a slash, so it can be joined straight between a base directory and a
     * file name without adding separators.
     */
    public static final String FILEIMAGE = "/files/images/";

    /**
     * The digit zero as a String, for code that needs the text form rather than the int.
     */
    public static final String NUMBER_ZERO_STRING = "0";

    /**
     * Like FILEIMAGE, wrapped in slashes so it concatenates directly with neighbouring path parts.
     */
    public static final String DATA = "/data/";

    public static final String OBLIQUE_LINE = "/";


    /**
     * The address already carries a query string, so any extra parameter appended to it must start
     * with '&', not '?'.
     */
    public static final String LOCK_STYLE_URL = "http://themes.example/iphonetheme/lockwidget.aspx?act=1&IV=4&pid=66&Mt=4"; // 锁屏换肤

    /**
     * Shortcut identifiers for dialer, messages, camera, music and pictures; they are compared as
     * plain strings.
     */
    public static final String SHORTCUTDIAL = "shortcut_dial";
    public static final String SHORTCUTSMS = "shortcut_sms";
    public static final String SHORTCUTCAMERA = "shortcut_camera";
    public static final String SHORTCUTMUSIC = "shortcut_music";
    public static final String SHORTCUTPICTURE = "shortcut_picture";

    /**
     * 锁屏换肤类型
     */
    public static final String THEME_TYPE_UPGLIDE = "upglide";
    /**
     * Skin style names, compared as strings together with THEME_TYPE_UPGLIDE above.
     */
    public static final String THEME_TYPE_TRANSPARENT = "transparent";
    public static final String THEME_TYPE_IOS7 = "ios7";

    /**
     * 锁屏皮肤类型
     */
    public class LockSkinType {
        /**
         * The IDs run from 0x1001 (4097) to 0x1009, with 0x1002 unused. They are compile-time
         * constants in an inner class, so they can be read as LockSkinType.X without any instance
         * of LockConstants.
         */
        public static final int LOCKTYPE_DEFAULT_ID = 0x1001; //默认锁屏皮肤，带情景
        public static final int LOCKTYPE_IOS8_ID = 0x1003; //IOS8效果锁屏
        public static final int LOCKTYPE_CHARACTER_ID = 0x1004; //像素人物皮肤包
        public static final int LOCKTYPE_CHARICON_ID = 0x1005; //卡通人物皮肤包
        public static final int LOCKTYPE_PICFLOW_ID = 0x1006; //瀑布流皮肤包
        public static final int LOCKTYPE_DIY_ID = 0x1007; //DIY皮肤包
        public static final int LOCKTYPE_DIY_ID_UP_SLIDE = 0x1008; //DIY皮肤包
        public static final int LOCKTYPE_MONEY_LOCK = 0x1009;
    }
}
