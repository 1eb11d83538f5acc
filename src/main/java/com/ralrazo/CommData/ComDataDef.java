/*
 * Gathers app-wide constants: default notify color, saved-setting key names, alarm request codes,
 * notification IDs and an information-column type flag. The CalendarData methods pass straight
 * through to one static field on DeviceConstants.TypeConstants. That makes the app ID shared
 * process-wide state: whatever SET_APPID writes is what both GET_APPID and GET_AD_APPID return
 * afterwards. The rest are plain values that callers use as keys or codes.
 */
package com.ralrazo.CommData;

import com.nd.deviceinfo.DeviceConstants;

public final class ComDataDef {

	public static final int NOTIFY_TEXT_DEFAULT_COLOR = 9999;// 闹钟显示的默认颜色

	public static final class CalendarData {
		public final static int APP_ID_AD_BACKROUND = 8052;
		private static boolean SHOW_BANNER_AD = true;

		/**
		 * Reads the field on every call instead of caching it, so the result always reflects the
		 * latest SET_APPID from anywhere in the process.
		 */
		public final static int GET_APPID() {
			return DeviceConstants.TypeConstants.protocolVersion;
		}

		/**
		 * Overwrites the shared field for every reader with whatever int is passed in; there is no
		 * range check.
		 */
		public static void SET_APPID(int nVersion){
			DeviceConstants.TypeConstants.protocolVersion = nVersion;
		}
		
		/****************** 与广告相关的信息 ******************/

		public static int GET_AD_APPID() {
			// Returns the same field as GET_APPID, so the ad app ID and the app ID are always
			// equal here.
			return DeviceConstants.TypeConstants.protocolVersion;
		}
	}

	/** 配置项的键名 **/
	public static final class ConfigSet {
		/** 后台登陆的配置 **/
		public static final String CONFIG_LOGIN = "config_login";
		/** 与检测版本更新相关的信息 **/
		/** 版本更新时选择推迟提示的日期 */
		public static final String CONFIG_NAME_KEY_UPDATE_IS_DELAY_DATE = "is_delay_date";

		/** 用于存放监听器ID */
		public static final String MONITOR_ID = "MONITOR_ID";

		/** 与桌面tips相关的内容 **/
		/** 是否已经显示了通知栏天气Tips **/
		public static final String CONFIG_KEY_SHOW_NOTIFY_WEATHER = "show_notity_weather";

		/** 与系统通知栏相关的信息 **/
		/** 系统通知栏的背景颜色 */
		public static final String CONFIG_KEY_NOTIFY_WEATHER_COLOR = "notify_weather_color";
		/** 是否显示闹钟 */
		public static final String CONFIG_KEY_FAMILY_NOTIFY = "family_notify";
		/** 是否显示天气预报 */
		public static final String CONFIG_KEY_WEATHER_NOTIFY = "weather_notify";
		/** 显示预警信息 */
		public static final String CONFIG_KEY_WARNING_NOTIFY = "warning_notify";
		/** 节气通知日子 **/
		public static final String CONFIG_KEY_JIEQI_NOTIFY = "jieqi_notify";
		/**
		 * The string value, not the constant name, is the stored key. Renaming a literal in this
		 * class leaves values already saved under the old key unread.
		 */
		public static final String CONFIG_KEY_NOTIFY_SWICH_POST = "notify_swich_post";

		/**
		 * The enable and time keys come in pairs, one pair for almanac tips and one for personal
		 * tips.
		 */
		public static final String TIP_ALMANAC_ENABLE = "TIP_ALMANAC_ENABLE";

		public static final String TIP_ALMANAC_TIME = "TIP_ALMANAC_TIME";
		public static final String TIP_PERSONAL_ENABLE = "TIP_PERSONAL_ENABLE";
		public static final String TIP_PERSONAL_TIME = "TIP_PERSONAL_TIME";

		public static final String CONFIG_NAME_KEY_PUSH_TIME = "push_time";

		/**
		 * Push ID and push time ID are kept under separate keys, apart from push_time on the line
		 * above.
		 */
		public static final String CONFIG_KEY_PUSH_ID = "push_id";
		public static final String CONFIG_KEY_PUSH_TIME_ID = "push_time_id";

		public static final String CONFIG_NAME_KEY_IS_FIRST_WELCOMR = "is_first_welcome";// 首次进入欢迎页面
		/** MK线程加载是否完成 */
		public static final String CONFIG_KEY_MKSPRITE_LOAD_COMPLETE = "CONFIG_KEY_MKSPRITE_LOAD_COMPLETE";
		/** MK预安装应用是否存在 */
		public static final String CONFIG_KEY_MKSPRITE_PID = "CONFIG_KEY_MKSPRITE_PID";
		/** MK观察者 */
		public static final String CONFIG_KEY_MKSPRITE_MID = "CONFIG_KEY_MKSPRITE_MID";
		/** 已推送Key */
		public static final String CONFIG_KEY_PUSH_USERID = "push_userid";
		/** 安装日期 */
		public static final String CONFIG_INSTALL_DATE = "install_date";
		/** 推送push标签 */
		public static final String CONFIG_KEY_PUSH_TAG_VERSION = "push_tag_version";
		/** 是否已经有监测过省电助手拦截收发短信 */
		public static final String CONFIG_KEY_RECEIVER_DISABLED_HINT = "receiver_disabled_hint";
		/** 上次监测到省电助手拦截收发短信时间 */
		public static final String CONFIG_KEY_RECEIVER_DISABLED_HINT_TIME = "receiver_disabled_hint_time";
		/** 强制安装到SD卡提示 */
		public static final String CONFIG_KEY_INSTALL_SDCARD_HINT = "install_sdcard_hint";
		/** 上次访问e点通的日期 */
		public static final String CONFIG_KEY_E_COMM_CHECK = "e_comm_check_date";
		/**
		 * Widget keys: skin check, add-widget tips, open assist, new skin and unused-solution
		 * state.
		 */
		public static final String CONFIG_KEY_WIDGET_CHECK = "widget_skin_check";
		public static final String CONFIG_KEY_WIDGET_ADD_TIPS = "add_widget_tips";
		public static final String CONFIG_KEY_WIDGET_OPEN_ASSIST = "widget_open_assist";
		public static final String CONFIG_KEY_WIDGET_NEW = "widget_skin_new";
		public static final String CONFIG_KEY_WIDGET_UNUSED_SOLUTION = "widget_unused_solution";

		/** 搜狐信息流是否已经运行 **/
		public static final String CONFIG_KEY_IS_LOADED_SOHU_SDK = "loaded_sohu_sdk";
		/** 保存当前逻辑的显示方式 */
		public static final String CONFIG_KEY_CURRENT_INIFORMATION_TYPE = "current_information_type";
		/**
		 * Distinct from current_information_type above. The two keys hold separate saved values.
		 */
		public static final String CONFIG_KEY_INFORMATION_TYPE = "information_type";

		/** 客户端启动次数 */
		public static final String CONFIG_KEY_RUN_COUNT = "run_count";
		/** 客户端首次启动日志上次时间 */
		public static final String CONFIG_KEY_CARD_REPORT = "card_report";

		/**
		 * The InMobi config and its enable flag are stored under separate keys.
		 */
		public static final String CONFIG_KEY_INMOBI_CONFIG = "inmobi_config";
		public static final String CONFIG_KEY_INMOBI_ENABLE = "inmobi_enable";

		/**
		 * The constant name says FILTER_ENABLE, but the stored key is "filter_ad".
		 */
		public static final String CONFIG_KEY_FILTER_ENABLE = "filter_ad";

		/** 搜狐SDK是否崩溃 */
		public static final String CONFIG_KEY_SOHU_SDK_IS_CRASH = "sohu_sdk_is_crash";

		/** 导入小挂件配置 **/
		public static final String CONFIG_KEY_IMPORT_WIDGET_CFG = "import_widget_cfg";
		/** 是否需要更新的开关 **/
		public static final String CONFIG_KEY_IS_NEW_VERSION = "is_newversion";
		/** 增加一个ad的版本 **/
		public static final String CONFIG_KEY_AD_VER = "soft_ad_ver";

		/** 页面跳转时候图片加载的超时时间设置的 **/
		public static final String CONFIG_KEY_LOADING_TIMEOUT = "loadingtimeout";
		/** 设置webcache模式 **/
		public static final String CONFIG_KEY_SET_CACHE_MODE = "web_SetCahcheMode";
		/** 游戏是否停止 **/
		public static final String CONFIG_KEY_GAMESOFT_STOP = "gamesoft_stop";

		/**
		 * First-visit flags, one each for weather, find and push.
		 */
		public static final String CONFIG_KEY_FIRST_TO_WEATHER = "first_to_weather";
		public static final String CONFIG_KEY_FIRST_TO_FIND = "first_to_find";
		public static final String CONFIG_KEY_FIRST_TO_PUSH = "first_to_push";
		// 是否显示发现小红点
		public static final String CONFIG_KEY_IS_SHOW_FIND_RED_DOT = "is_show_find_red_dot";

		/**
		 * The constant name says TIME, but the stored key string is "has_shown_red_dot_count".
		 */
		public static final String CONFIG_KEY_HAS_SHOWN_RED_DOT_TIME = "has_shown_red_dot_count";

		/**
		 * Key for the hl_info_switch setting.
		 */
		public static final String CONFIG_KEY_HL_INFO_SWITCH = "hl_info_switch";

		public static final String CONFIG_KEY_SHOW_HOME_WIDGET_TIPS = "show_home_widget_tips";// banner控制
		public static final String CONFIG_KEY_SHOW_PANDA_RECOMMEND_TIPS = "show_panda_recommend_tips";// 熊猫福利tips

		/** 栏目链接相关之JSON **/
		public static final String CONFIG_KEY_SOLAR_TERM_URL = "config_key_solar_term_url";
		
		/** 增加存储控制 视频自动播放设置项 Wifi 3G**/
		public static final String CONFIG_KEY_VIDEO_AUTO_PLAY = "config_key_video_auto_play";
		
		/**
		 * Push type and live-card visibility are stored under separate keys.
		 */
		public static final String CONFIG_KEY_PUSH_TYPE = "config_key_push_type";
		public static final String CONFIG_KEY_LIVE_CARD_SHOW = "liveCard_show";
		
		/**
		 * 上次提交搜狐文件的时间
		 **/
		public static final String CONFIG_KEY_LAST_COMMIT_SOHU_FILE_TIME = "last_commit_time";
		/**
		 * 上次进入信息栏目chrash时间
		 **/
		public static final String CONFIG_KEY_SOHU_SDK_CURRENT_CRASH_TIME = "sohu_current_crash_time";
		/**
		 * 信息栏目chrash的次数
		 */
		public static final String CONFIG_KEY_SOHU_SDK_CRASH_COUNT = "sohu_crash_count";

		/**
		 * This key string is camelCase, unlike most keys here, so lookups must match its exact
		 * spelling.
		 */
		public static final String CONFIG_NAME_KEY_PUSH_CHECK_DATE = "pushCheckDate";
		
		/**
		 * Key for the almanac first-animation setting.
		 */
		public static final String CONFIG_ALMANAC_FIRST_ANIMATION = "almanac_first_animation";
		
		/**
		 * The title and content of the off-picture reason are saved as two separate keys.
		 */
		public static final String CONFIG_KEY_OFF_PICTURE_REASON_TITLE = "config_key_off_picture_reason_title";
		public static final String CONFIG_KEY_OFF_PICTURE_REASON_CONTENT = "config_key_off_picture_reason_content";
		
		/**
		 * Pop-ad URL, count and show-info are kept under separate keys. The live click count
		 * follows them.
		 */
		public static final String CONFIG_KEY_POP_AD_URL = "config_key_pop_ad_url";
		public static final String CONFIG_KEY_POP_AD_COUNT = "config_key_pop_ad_count";
		public static final String CONFIG_KEY_POP_AD_SHOW_INFO = "config_key_pop_ad_show_info";
		public static final String CONFIG_KEY_LIVE_CLICK_COUNT = "config_key_live_click_count";
	}

	/**
	 * The codes are consecutive and distinct, running from 5678 to 5682. A new code should take
	 * 5683 so it clashes with none of them.
	 */
	public static final class REQUEST_CODE {
		/**
		 * The JIEQI pair is 5678 and 5679. The _OT_HULIVIEW variant is one more than the plain
		 * alarm.
		 */
		public static final int JIEQI_ALARM = 5678;
		public static final int JIEQI_ALARM_OT_HULIVIEW = 5679;
		/**
		 * The WEATHER pair follows the same pattern: 5680 for the alarm and 5681 for the
		 * weather-view variant.
		 */
		public static final int WEATHER_ALARM = 5680;
		public static final int WEATHER_ALARM_TO_WEATHERVIEW = 5681;
		public static final int RESTART_TIME_SERVICES = 5682;
	}

	/**
	 * IDs are offsets from NOTIFY, which is 3001. Offsets 2 to 5 go unused here. Any new ID must
	 * avoid every taken offset so it does not share an ID with another notification.
	 */
	public static final class NOTIFY_ID {
		public static final int NOTIFY = 3001;
		/**
		 * CALENDAR works out to 3002.
		 */
		public static final int CALENDAR = NOTIFY + 1;
		/**
		 * JIEQI is 3008 and WARNING is 3007. The declaration order does not follow the value
		 * order.
		 */
		public static final int JIEQI = NOTIFY + 7;
		public static final int WARNING = NOTIFY + 6;
		/**
		 * WEATHER is 3009, ADVICE 3010 and ACTIVITY 3011.
		 */
		public static final int WEATHER = NOTIFY + 8;
		public static final int ADVICE = NOTIFY + 9;
		public static final int ACTIVITY = NOTIFY + 10;

	}

	/**
	 * 信息栏目的类型
	 **/
	public static final int DALNENO_INFORMATION = 0;
	/**
	 * Information-column types, 0 and 1. Code that compares a stored type against them must use
	 * these exact values.
	 */
	public static final int SOHU_INFORMATION = 1;

}
