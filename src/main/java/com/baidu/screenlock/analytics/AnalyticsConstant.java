/*
 * Names statistics event values as int constants and holds no methods or state. Each one is a
 * public static final int with a literal initializer, so it is a compile-time constant that javac
 * copies into every class that reads it; a changed value reaches only classes recompiled
 * afterwards. Nothing links the names, so the compiler accepts a reused number, and related values
 * are spread across the class rather than kept in numeric order. The largest value, 50010208, and
 * the smallest, 5000101, both fit easily in an int.
 */
package com.baidu.screenlock.analytics;

/**
 *  统计日志的事件值
 */
public class AnalyticsConstant {

	/**
	 * 每日一分钟
	 */
	public static final int EVENT_EVERYDAY_DIY_ICON_DIY_NUMS = 31010101; // 每日一分钟-DIY图标的个数
	/**
	 * With the entry above, this forms the consecutive run 31010101 to 31010103; the 310102xx run
	 * is declared later with the DIY select options.
	 */
	public static final int EVENT_EVERYDAY_LOCK_IN_ANIM = 31010102; // 每日一分钟-锁屏进入时所用动画
	public static final int EVENT_EVERYDAY_STATUS_BAR_DISABLE = 31010103; // 每日一分钟-是否禁用掉系统的statusbar
	/**
	 * 39900101 and 39900102 are the only 399001xx ids; the 399002xx run, 39900201 to 39900217,
	 * comes in the block lower down, except 39900208, which is declared apart as
	 * EVENT_SPECIAL_USE_DESK_WALLPAPER.
	 */
	public static final int EVENT_EVERYDAY_DIY_CHAR_NUMS = 39900101; // 每日一分钟-个性化字符的个数
	public static final int EVENT_EVERYDAY_DIY_NUM_NUMS = 39900102; // 每日一分钟-个性化数字个数
	/**
	 * The 396001xx run continues with EVENT_EVERYDAY_PWD_VIEW_ANIMATION and
	 * EVENT_EVERYDAY_PWD_SENSORFORWECHAT (39600102, 39600103); the 396002xx values 39600201 to
	 * 39600203 appear near the end in reverse order.
	 */
	public static final int EVENT_EVERYDAY_PASSWORD_COLORS_ARRAY = 39600101; // 每日一分钟-密码点阵颜色
	
	
	/**
	 * The 140724xx ids are split: 01, 03 and 06 are here, while 08, 11 to 17, 21 and 22 come in
	 * the theme, wallpaper and launcher entries below, so a new value must be checked against all
	 * of them.
	 */
	public static final int SPECIAL_USER_EMERGENCY_UNLOCK = 14072406;   // 专属一分钟---用户行为(紧急解锁)
	public static final int SPECIAL_CLICK_HOME_UNLOCK = 14072401;   	// 专属一分钟---用户行为(home键解锁)
	public static final int SPECIAL_LOCK_EXCEPTION = 14072403; 			// 专属一分钟---出错次数(锁屏崩溃)
	
	/**
	 * The 391001xx values from 39100101 to 39100112 are declared out of order across this block
	 * and the theme, password and sound entries below.
	 */
	public static final int EVENT_EVERYDAY_LOCK_STATE_CLOSE = 39100105; // 每日一分钟-锁屏是否关闭
	public static final int EVENT_EVERYDAY_DIRECT_OPEN_PWD = 39100109;
	public static final int EVENT_EVERYDAY_PASS_QUESTION = 39100104; 	// 密保问题
	public static final int EVENT_EVERYDAY_ISAPPLY_LIVEWALLPAPER = 39100112; // 是否应用了动态壁纸
	/**
	 * 14042302 and 14042303 here pair with 14042301, which is declared further down as
	 * EVENT_EVERYDAY_USER_PASS_LENGTH.
	 */
	public static final int EVENT_EVERYDAY_FOLLOW_LAUNCHER_CHANGE_WALLPAPER = 14042302; // 每日一分钟-壁纸随桌面壁纸一起改变
	public static final int EVENT_EVERYDAY_LOCKTHEME_COCO2DX = 14042303;
	public static final int EVENT_NEW_CRASH_TIME = 14031901;
	/**
	 * 14020201, 14020203 and 14020204 pair with 14020202 (EVETN_INTO_UNLOCK) and 14020205
	 * (EVENT_MUSIC_LIST_OPEN_DETAILED_DIALOG), which are declared elsewhere.
	 */
	public static final int EVENT_FORCE_UNLOCK = 14020201;
	public static final int EVENT_SIX_SWITCH = 14020203;
	public static final int EVENT_SIX_MUSIC = 14020204;
	
	public static final int EVENT_EVERYDAY_THEME_UNLOCK_TYPE = 39100101;	///每日上报主题解锁方式
	public static final int EVENT_EVERYDAY_THEME_NAME = 39100102;	///每日上报主题名称
	public static final int EVENT_EVERYDAY_THEME_TYPE = 39100103;	///每日上报主题类型

	public static final int EVENT_EVERYDAY_USE_SYSTEM_PASSWORD = 39100106;	///是否使用系统密码
	public static final int EVENT_EVERYDAY_SOUND_OPEN_TYPE = 39100107;		///锁屏声音开启类型
	public static final int EVENT_EVERYDAY_SOUND_CLOSE = 39100108;			///锁屏声音关闭
	public static final int EVENT_EVERYDAY_ISINSTALL_SOFTINFO = 39100110;
	
	/**
	 * The 140200xx values between 14020001 and 14020020 are spread over this entry,
	 * EVENT_EVERYDAY_NO_FOLLOW_THEME_CHANGE_SKIN, EVENT_EVERYDAY_ROOT and the launcher and
	 * firmware block below.
	 */
	public static final int EVENT_EVERYDAY_USE_PASSWORD = 14020012;

	public static final int EVENT_EVERYDAY_USER_PASS_LENGTH = 14042301; // 数字密码长度
	
	public static final int EVENT_EVERYDAY_NO_FOLLOW_THEME_CHANGE_SKIN = 14020011; // 换皮肤不随主题换
	
	/**
	 * 5120101 pairs with 5120102 (EVENT_EVERYDAY_OPEN_STATUS_BAR_ONE_KEY_LOCK) and 5120201
	 * (EVENT_SPECIAL_CLICK_STATUS_BAR_TO_CLOCK), both declared much later.
	 */
	public static final int EVENT_EVERYDAY_ISINSTALL_SOFTINFO_ONLINE = 5120101;

	public static final int EVENT_ONCLICK_CHANGE_LOCK_WALLPAPER = 14020105; //点击换壁纸
	public static final int EVENT_ONCLICK_ONE_KEY_OFFSCREEN = 14020303; //一键锁屏统计
	/**
	 * 39100501 pairs with EVENT_CLICK_FLOAT_VIEW, 39100502, declared near the end of the class.
	 */
	public static final int EVENT_CLICK_ONLINE_BANNER = 39100501;	///点击在线banner
	public static final int EVENT_MUSIC_LIST_OPEN_DETAILED_DIALOG = 14020205;
	
	public static final int SPECIAL_LOCK_THEME_LOOK = 14072412;
	public static final int SPECIAL_LOCK_THEME_DOWNLOAD = 14072413;
	public static final int SPECIAL_LOCK_THEME_USED = 14072414;
	public static final int SPECIAL_LOCK_THEME_DELETE = 14072415;
	
	public static final int SPECIAL_CUSTOM_WALLPAPER_LOOK = 14072416;   // 自定义壁纸
	public static final int SPECIAL_CUSTOM_WALLPAPER_USED = 14072417;

	public static final int SPECIAL_ONE_KEY_LOCK_USED = 14072421;
	public static final int SPECIAL_EVENT_EVERYDAY_LOCK_BOOSTER = 14072422;

	public static final int SPECIAL_FOLLOW_THEME_CHANGE_SKIN = 14072408;   // 专属一分钟---换皮肤跟随主题

	public static final int SPECIAL_DOWNLOAD_LAUNCHER = 14072411;

	/**
	 * 31020101 is the only 310201xx id; the 310202xx run 31020201 to 31020208 follows in the
	 * weather and notification block.
	 */
	public static final int EVENT_EVERYDAY_OPEN_LOCK_NOTIFICATION = 31020101;  	// 是否开启锁屏通知
	public static final int EVENT_EVERYDAY_OPEN_BRIGHT_NOTIFICATION = 31050102;  	// 是否消息亮起
	public static final int EVENT_EVERYDAY_ROOT = 14020018;  	// root手机
	public static final int EVENT_EVERYDAY_PWD_VIEW_ANIMATION = 39600102; // 密码界面动画
	public static final int EVENT_EVERYDAY_PWD_SENSORFORWECHAT = 39600103;
	
	public static final int EVENT_EVERYDAY_DEFAULT_LAUNCHER = 14020002; // 默认桌面
	public static final int EVENT_EVERYDAY_ISINSTALL_PANDAHOME2 = 14020001;	///标示是否安装了二代桌面
	public static final int EVENT_EVERYDAY_ALREADY_INSTALL_LOCK = 14020003;
	public static final int EVENT_EVERYDAY_EXIST_PANDAHOME_ROOT = 14020019;	///检测桌面root
	public static final int EVENT_EVERYDAY_PHONE_FIRMWARE = 14020006;	///标示手机固件版本
	public static final int EVENT_EVERYDAY_PHONE_DPI = 14020007;	///标示手机屏幕dpi
	public static final int EVENT_EVERYDAY_INSTALL_TIME = 14020008;	///标示安装时间
	public static final int EVENT_EVERYDAY_NOW_VERSION = 14020009;	///标示当前版本
	public static final int EVENT_EVERYDAY_THEME = 14020010;
	public static final int EVENT_EVERYDAY_OPEN_SAFE_MODE = 14020014;	///开启安全模式
	public static final int EVENT_EVERYDAY_CLOSE_FORCE_UNLOCK = 14020015;	///禁止强制解锁
	public static final int EVENT_EVERYDAY_ALREADY_INSTALL_SAFE_SOFT = 14020016;	///是否安装了安全软件
	public static final int EVENT_EVERYDAY_IS_CUSTOM_WALLPAPER = 14020020;
	/**
	 * 31050101 to 31050103 are out of order: 31050102 sits with the lock notification entries
	 * above, and 31050103 follows next.
	 */
	public static final int EVENT_EVERYDAY_CLOSE_WEATHER = 31050101;
	
	public static final int EVENT_EVERYDAY_OPEN_HIDE_NOTIFICATION_CONTENT = 31050103; // 隐藏通知内容
	/**
	 * This value and EVENT_EVERYDAY_THEME_SOUND_OFF (39300001) are the only 393000xx ids; the
	 * 393003xx ids at the end of the class form a separate run.
	 */
	public static final int EVENT_EVERYDAY_CLOSE_LOCK_NOTIFY_BOOSTER = 39300003; // 关闭锁屏通知--通知加速
	public static final int EVENT_EVERYDAY_OPEN_STATUS_BAR_ONE_KEY_LOCK = 5120102;
	/**
	 * 39500101 to 39500103 are contiguous; the 395002xx run is split between
	 * EVENT_SPECIAL_WANT_INIT_NOTIFICATION (39500203) and the floating-window entries near the end
	 * (39500201, 39500202, 39500204).
	 */
	public static final int EVENT_EVERYDAY_IS_DISABLE_HOME = 39500101;//是否开启home禁用
	public static final int EVENT_EVERYDAY_IS_COLORFUL_LOCK = 39500102; //是否开启全彩锁屏
	public static final int EVENT_EVERYDAY_IS_ENABLE_NOTIFICATIONS= 39500103; //是否开启通知启用
	public static final int EVETN_INTO_UNLOCK = 14020202; //进入解锁界面
	public static final int EVENT_EVERYDAY_POCKET_OPTIMIZATION = 31060101; //每日一分钟 口袋优化 
	/**
	 * 31060201 starts the 310602xx run, which continues with 31060202 to 31060209 and 31060212
	 * below; 31060210 and 31060211 are declared later with the loading entries.
	 */
	public static final int EVENT_SPECIAL_INTENT_COLLECT = 31060201; //意图搜集
	
    /**
     * Together with EVENT_SPECIAL_CHAR_SHARE at the end of this block, these form the unbroken run
     * 31010201 to 31010208.
     */
    public static final int EVENT_SPECIAL_DIY_BG_SELECT_OPTIONS = 31010202;
    public static final int EVENT_SPECIAL_DIY_ICON_SELECT_OPTIONS = 31010203;
    public static final int EVENT_SPECIAL_DIY_ICON_APPLY_OPTIONS = 31010204;
    public static final int EVENT_SPECIAL_DIY_OPEN_SETTING_MENU = 31010205;
    public static final int EVENT_SPECIAL_DIY_RECEIVER_SHARE_THEME = 31010206;
    public static final int EVENT_SPECIAL_DIY_CLICK_NOTIFY_BOOSTER = 31010207;
    public static final int EVENT_SPECIAL_CHAR_SCREEN_ON_ANIM_ERROR = 31010208;
    public static final int EVENT_SPECIAL_CHAR_SHARE = 31010201;		///字符分享

    public static final int EVENT_SPECIAL_WEATHER_SDK_JUMP = 31020201; // 天气SDK跳转
    public static final int EVENT_SPECIAL_NOTIFICATION_OPEN = 31020202;   //专属一分钟 通知栏监听任务开始
    public static final int EVENT_SPECIAL_NOTIFICATION_REMOVE = 31020203;   //专属一分钟 通知栏监听任务被移除
    public static final int EVENT_SPECIAL_NOTIFICATION_CLOSE = 31020204;   //专属一分钟 通知栏监听任务被关闭
	public static final int EVENT_SPECIAL_NOTIFICATION_CLEAR = 31020205; //专属一分钟 清除通知
	public static final int EVENT_SPECIAL_NOTIFICATION_EXCEPTION = 31020206;   //专属一分钟 通知发生异常
	public static final int EVENT_SPECIAL_CHAR_DIY_CONTENT_TEXT = 31020207; // 个性化的字符内容
	public static final int EVENT_SPECIAL_NOTIFICATION_PKG = 31020208; // 通知包名
	
	/**
	 * The 310702xx ids 31070201 to 31070208 are scattered: 204 is here, 202, 203 and 205 to 208
	 * are in the nearby blocks, and 201 is EVENT_SPECIAL_SOLOCK_LOADING_URL further down.
	 */
	public static final int EVENT_SPECIAL_LOCK_UPSLIDE_CHAR = 31070204;	///字符解锁向上滑动

    public static final int EVENT_SETTING_SETTING_BTN_INTO = 39100201;
	
	public static final int EVENT_EVERYDAY_THEME_SOUND_OFF = 39300001;
	
	public static final int EVENT_SPECIAL_NOTIFICATION_TENCENT_ONGOING = 31060209;
	public static final int EVENT_SPECIAL_NOTIFICATION_THEME = 31060205;   //专属一分钟 -- 通知主题
	public static final int EVENT_SPECIAL_HIDE_NOTIFICATION_BACK = 31060206;
	public static final int EVENT_SPECIAL_SHARE_APP_SETTING = 31060204;
	public static final int EVENT_SPECIAL_CONTROL_MUSIC = 31060203;   //专属一分钟 --  音乐控制
	public static final int EVENT_SPECIAL_ADAPT_MUSIC = 31060202;   //专属一分钟 --  音乐适配
	/**
	 * 50010201 begins the 500102xx run, which continues with 50010202 to 50010204 near the end and
	 * 50010205 to 50010208 in the one-key lock block.
	 */
	public static final int EVENT_SPECIAL_RECEIVER_NOTIFICATION = 50010201;   //专属一分钟 --  收到通知
	public static final int EVENT_SPECIAL_CHAR_NUMBER_PASSWORD = 31060207;
	public static final int EVENT_SPECIAL_CHANGE_NOTIFICATION_ALPHA = 31060208;
	public static final int EVENT_SPECIAL_CAN_NOT_RECEIVE_NOTIFICATION = 31060212;

    public static final int EVENT_SPECIAL_INSTRO_RECOMMEND_START_DOWNLOAD = 31070206;	///推荐应用 开始下载
    public static final int EVENT_SPECIAL_INSTRO_RECOMMEND_FINISH_DOWNLOAD = 31070207;	///推荐应用 下载完成
    public static final int EVENT_SPECIAL_INSTRO_RECOMMEND_FINISH_INSTALL = 31070208;	///推荐应用 安装完成

    public static final int EVENT_SPECIAL_LOCK_COLOR_MODIFY = 31070205;
	public static final int EVENT_SPECIAL_LOCK_IOS8_CHAR = 31070203;
	public static final int EVENT_SPECIAL_NOTIFICATION_SENSOR_MATCH_SUCC = 31070202;
	// 专属一分钟数据 自定义字符  「H」//////////////////////////////////////////////////////////////////
	public static final int EVENT_SPECIAL_DIY_TAG_ENTER = 5100201; 	// 自定义字符 进入自定义字符编辑
	public static final int EVENT_SPECIAL_DIY_TAG_ADD_CHARACTER = 5100202;   // 专属一分钟 自定义字符 添加自定义字符
	public static final int EVENT_SPECIAL_DIY_TAG_ADD_MAGIC = 5100203; // 专属一分钟 自定义字符 添加异形
	public static final int EVENT_SPECIAL_DIY_TAG_ADD_DATE = 5100204;	///专属一分钟 自定义字符 添加日期
	public static final int EVENT_SPECIAL_DIY_TAG_ADD_BATTERY = 5100205; // 专属一分钟 自定义字符 添加电量
	public static final int EVENT_SPECIAL_DIY_TAG_ADD_TAG = 5100206; // 专属一分钟 自定义字符 添加标签
	public static final int EVENT_SPECIAL_DIY_TAG_ADD_UNLOCK_TYPE = 5100207; // 专属一分钟 自定义字符 添加解锁方式
	public static final int EVENT_SPECIAL_DIY_TAG_SUCCESS = 5100208; // 专属一分钟 自定义字符 组装自定义字符成功
	public static final int EVENT_SPECIAL_DIY_PO_ADD_NAME = 5100209;   // 自定义字符 添加名字
	public static final int EVENT_SPECIAL_DIY_TAG_TIMER = 5100210;   // 自定义字符 时间
	public static final int EVENT_EVERY_DAY_DIY_TAG_NUMBER = 5100101; // 每日一分钟 自定义字符 数量
	public static final int EVENT_EVERY_DAY_DIY_TAG_NAME = 5100102; // 每日一分钟 自定义字符 名字

    public static final int EVENT_LOCKUI_IOS7_FLOAT_OPEN = 39100301;
	
	public static final int EVENT_SPECIAL_LOCK_LOADING_URL = 31060210;//上报加载页面有无url
	public static final int EVENT_SPECIAL_LOCKMAIN_LOADING_CLICK = 31060211;
	/**
	 * 31050203, 31050205 and 31050207 here interleave with 31050201, 31050202 and 31050206 in the
	 * notification and push blocks below.
	 */
	public static final int EVENT_SPECIAL_DIY_PIC_NODESK_THEME = 31050203;
	public static final int EVENT_SPECIAL_DIY_THEME_SYNC = 31050205;//上报从桌面同步的主题名
	public static final int EVENT_SPECIAL_WANT_INIT_NOTIFICATION = 39500203;
	public static final int EVENT_SPECIAL_NOTIFICATION_UNREGISTER_EXECAPTION = 31050207;
	/**
	 * 39900208 fills the gap in the 399002xx run that is otherwise declared in the block that
	 * follows.
	 */
	public static final int EVENT_SPECIAL_USE_DESK_WALLPAPER = 39900208; //DIY字符使用桌面壁纸

	public static final int EVENT_SPECIAL_ONKEY_SET_RESULT_OK = 50010205; // 一键锁屏结果设置成功
	public static final int EVENT_SPECIAL_ONKEY_SET_RESULT_FAILED = 50010206; // 一键锁屏结果设置失败
	public static final int EVENT_SPECIAL_ONKEY_SET_USE_TIMES = 50010208; // 一键锁屏使用次数
	public static final int EVENT_SPECIAL_ONKEY_SET_RESULT_FAILED_PHONE = 50010207; // 一键锁屏设置失败的手机
	
	/**
	 * This block runs from 39900201 to 39900217 and skips 39900208, which is already taken by
	 * EVENT_SPECIAL_USE_DESK_WALLPAPER above.
	 */
	public static final int EVENT_SPECIAL_CLICK_CREATE_CHARACTER = 39900201;
	public static final int EVENT_SPECIAL_CLICK_RANDOM_INIT = 39900202;
	public static final int EVENT_SPECIAL_DIY_SUCCESS = 39900203;
	public static final int EVENT_SPECIAL_OPEN_CHAR_SETTING = 39900204;
	public static final int EVENT_SPECIAL_CLICK_BATTERY_ICON = 39900205; // 电量图标点击量
	public static final int EVENT_SPECIAL_CLICK_WHEN_APPLY_ICON_THEME = 39900206;
	public static final int EVENT_SPECIAL_WALLPAPER_SELECT_TYPE = 39900207;
	public static final int EVENT_SPECIAL_CLICK_EDIT_CHAR_THEME = 39900209;
	public static final int EVENT_SPECIAL_CLICK_EDIT_ICON_PWD = 39900210;
	public static final int EVENT_SPECIAL_THEME_NAME_CHAR = 39900211;
	public static final int EVENT_SPECIAL_WALLPAPER_TYPE = 39900212;
	public static final int EVENT_SPECIAL_EDIT_CHARLOCK_CHARACTER = 39900213;
	public static final int EVENT_CHANGE_LOCK_WALLPAPER_UNLOCK = 39900214;
	public static final int EVENT_EVENT_LOCKUI_UNLOCK_ACTION = 39900215;
	public static final int EVENT_EVENT_LOCKUI_TOOLBOX_ACTION = 39900216;
	public static final int EVENT_SPECIAL_CHAR_ICON_BGS_IS_NULL = 39900217;
	
	/**
	 * 通知栏相关
	 */
	public static final int EVENT_SPECIAL_OPEN_NOTIFICATION_VERSION_CODE = 31050201; 	//开启通知栏样式时的版本
	public static final int EVENT_SPECIAL_OPEN_NOTIFICATION_TYPE = 31050202; 			//打开通知栏样式类型
	/**
	 * 	推送相关数据
	 */
	public static final int EVENT_SPECIAL_PUSHINFO_TITLE_OPEN = 31050206;  //  推送通知的标题打开
	
	/**
	 * 5150201 to 5150208 form one consecutive run, and no other 51502xx ids appear in the class.
	 */
	public static final int EVENT_SPECIAL_MONEY_LOCK_UNLOCK_LEFT = 5150201;
	public static final int EVENT_SPECIAL_MONEY_LOCK_ACTIVATION_CLICK = 5150202;   	//点击激活按钮
	public static final int EVENT_SPECIAL_MONEY_LOCK_TASK_CENTER_CLICK = 5150203;   	//点击任务中心
	public static final int EVENT_SPECIAL_MONEY_LOCK_FIRST_UNLOCK = 5150204;
	public static final int EVENT_SPECIAL_MONEY_LOCK_BIND_PHONE = 5150205;
	public static final int EVENT_SPECIAL_MONEY_LOCK_TOOL_BOX_SWITCH = 5150206;
	public static final int EVENT_SPECIAL_MONEY_LOCK_SUBMIT_FAIL = 5150207;
	public static final int EVENT_SPECIAL_MONEY_LOCK_OPEN_NOTICE = 5150208;
	
	/**
	 * 5110202 falls between the red-pocket ids 5110201 and 5110203 declared below, so the run
	 * 5110201 to 5110205 spans both places.
	 */
	public static final int EVENT_SPECIAL_NOTIFICATION_RE_OPEN = 5110202; 	
	
    /**
     * The 50002xx ids 5000201 to 5000207 and the 50001xx ids 5000101 to 5000108 are interleaved in
     * this block, with 5000105 declared before 5000101.
     */
    public static final int EVENT_SPECIAL_HOME_UPDATE_NOTICE = 5000201;
    public static final int EVENT_SPECIAL_WALLPAPER_SUBSCRIPTION = 5000203;
    public static final int EVENT_SPECIAL_CLICK_TOOL_BOX_JUMP = 5000202;
    public static final int EVENT_SPECIAL_MAIN_DIY_TAB_CLICK = 5000204;
    public static final int EVENT_EVERY_DAY_IOS8_WALLPAPER_UPDATE_OPTION = 5000105;
    public static final int EVENT_SPECIAL_KANTU_NET_REQUEST = 5000206;
    public static final int EVENT_SPECIAL_TOOLBO_CLICK = 5000207; 	//toolbox点击统计
    public static final int EVENT_EVERY_DAY_ONE_KEY_LOCK = 5000101;
    public static final int EVENT_EVERY_DAY_IOS8_DATE_GRAVITY = 5000102;
    public static final int EVENT_EVERY_DAY_IOS8_WALLPAPER_LOCAL = 5000103;
    public static final int EVENT_EVERY_DAY_IOS8_WALLPAPER_ONLINE = 5000104;
    public static final int EVENT_EVERY_DAY_KANTU_USE = 5000106;
    public static final int EVENT_EVERY_DAY_KANTU_SUBSCRIPTION = 5000107;
    public static final int EVENT_EVERY_DAY_KANTU_OWNPIC_USE = 5000108;
    
    public static final int EVENT_EVERY_DAY_RED_POCKET_OPENED = 5110101; 	//打开小红包
    public static final int EVENT_EVERY_DAY_USAGE_LIMITS_OPENED = 5110102;
    public static final int EVENT_EVERY_DAY_RED_POCKET_CONFIG_SOUND = 5110103;
    public static final int EVENT_EVERY_DAY_RED_POCKET_CONFIG_VIBRATE = 5110104;
    public static final int EVENT_EVERY_DAY_RED_POCKET_CONFIG_DESK = 5110105;
    public static final int EVENT_EVERY_DAY_RED_POCKET_DISABLE = 5110106; 	//禁用小红包
    
    public static final int EVENT_SPECIAL_RED_POCKET_RECEIVE = 5110201; 	//红包收取
    public static final int EVENT_SPECIAL_RED_POCKET_OPEN_ON_DESK = 5110203;
    public static final int EVENT_SPECIAL_RED_POCKET_FROM_APPLICATION = 5110205;
    public static final int EVENT_SPECIAL_RED_POCKET_FROM_INSTRUCTION = 5110204;

    // 专属一分钟 --  点击状态栏跳转
    public static final int EVENT_SPECIAL_CLICK_STATUS_BAR_TO_CLOCK = 5120201;
	
	public static final int EVENT_LOCKUI_UNLOCK_PASS = 39100302;

	/*********************** 用户新手引导统计 专属一分钟**********************/
	public static final int USER_GUIDE_HOMESET_CLICK = 14082503;  //用户设置默认桌面点击
	public static final int USER_GUIDE_MANUFACTURER_CLICK = 14082504;  //定制机引导点击
	public static final int USER_GUIDE_SAFESOFTWARE_CLICK = 14082505;  //安全软件引导点击
	public static final int USER_GUIDE_BANNER_CLICK = 14082501;
	public static final int USER_GUIDE_BANNER_CLOSE = 14082502;
	/*********************** end**********************/

	public static final int EVENT_SPECIAL_SOLOCK_LOADING_URL = 31070201;
	
	public static final int EVENT_SPECIAL_COLOR_PWD_UNLOCK = 39600203;
	public static final int EVENT_SPECIAL_CLICK_ENTER_QQ_GROUP = 39600202;
	
	public static final int EVENT_SPECIAL_CLICK_HOST_FEEDBACK = 39600201;
	public static final int EVENT_SPECIAL_FLOAT_AUTO_UNLOCK = 39500202; //悬浮窗自动解锁
	public static final int EVENT_SPECIAL_FLOAT_TOUCH_ACTIVITY = 39500201; //悬浮窗点击进入界面
	public static final int EVENT_SPECIAL_GUIDE_ACTIVITY_CLICK = 39500204;

	/**
	 * 50010101 and 50010102, declared just below, are the only 500101xx ids.
	 */
	public static final int EVENT_SPECIAL_UNLOCK_20_SDK = 50010203;
	public static final int EVENT_SPECIAL_THEME_TYPE_OPEN_NOTIFICATION = 50010204; // 主题开启锁屏通知
	public static final int EVENT_SPECIAL_MULTI_TOUCH = 50010202;
	public static final int EVENT_EVERY_DAY_NOTIFICATION_THEME = 50010101;
	public static final int EVENT_EVERY_DAY_CHARACTER_TYPE = 50010102;
	
	/**
	 * 39300303 to 39300305 are consecutive; 39100401 and the final pair 5880201 and 5880202 each
	 * stand apart from the other runs.
	 */
	public static final int EVENT_LOCKUI_ZNS_UNLOCK_INFO = 39300303;
	public static final int EVENT_LOCKUI_ZNS_LOCKTYPE_INFO = 39300304;
	public static final int EVENT_LOCKUI_ZNS_WALLPAPER_SOUND = 39300305;
	public static final int EVENT_MAINUI_INTO = 39100401;
	public static final int EVENT_CLICK_FLOAT_VIEW = 39100502;
	public static final int EVENT_TOOLBOX_OPENED = 5880201;
	public static final int EVENT_RIGHT_GUIDE_OPENED = 5880202;
}
