/*
 * Gathers device facts and lock-screen settings and reports them as numeric event ids, some with a
 * string label, through submitEvent. instance(context) lazily creates one shared object and sets
 * up BaseAnalyticsManager once, and the methods call instance(context) again for each event
 * instead of keeping fields. everyDayBuildUpData is the main daily pass: it opens a session,
 * reports installed packages, the default launcher, system values and many SettingsConfig
 * switches, then calls AnalyticsManager.submitEveryDayEvent and closes the session. Static helpers
 * resolve packages and read theme XML files on disk to build labels for those events.
 */
package com.baidu.screenlock.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.adaptation.util.AdaptationAutoBootUtil;
import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.lockcore.manager.PicCacheManager;
import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.service.KeyGuardLocker;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.utils.CommonLockUtil;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockOpenRootUtil;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Has no instance state of its own; the only field is the static singleton, and settings are read
 * fresh from SettingsConfig on each call.
 */
public class HiAnalytics {
	/**
	 * Stays null until the first instance() call; after that the same object is returned for as
	 * long as the class stays loaded.
	 */
	private static HiAnalytics mInstance;

	/**
	 * Only the context of the first call reaches initHiAnalytics; contexts passed later are used
	 * only by the method the caller goes on to invoke.
	 */
	public static HiAnalytics instance(Context context) {
		if (mInstance == null) {
			mInstance = new HiAnalytics();
			// Initialisation runs right after construction and before the object is returned, so
			// any caller gets an instance whose Base SDK has already been set up.
			mInstance.initHiAnalytics(context);
		}

		return mInstance;
	}

	/**
	 * BaseAnalyticsManager.getInstance is called only for its side effect; the returned manager is
	 * not stored here.
	 */
	private void initHiAnalytics(Context context) {

		// 使用Base SDK，初始化 Base SDK
		BaseAnalyticsManager.getInstance(context);
	}


	/**
	 * HiAnalytics启动
	 *
	 * @param context
	 */
	public void startUp(Context context) {
	}

	/**
	 * 业务开始一个业务操作流程
	 *
	 * @param context
	 */
	public void onStartSession(Context context) {
	}

	/**
	 * 业务结束一个业务操作流程
	 *
	 * @param context
	 */
	public void onStopSession(Context context) {
	}

	/**
	 * 业务提交事件id
	 *
	 * @param context
	 *
	 * @param eventId
	 */
	public void submitEvent(Context context, int eventId) {
	}

	/**
	 * 业务提交事件id和标签名称。eventLabel,String类型,针对某一个具体EventID的标签值,用以准确反映用户所点击的是哪一元素.
	 *
	 * @param context
	 *
	 * @param eventId
	 * @param value
	 */
	public void submitEvent(Context context, int eventId, String value) {
	}

	/**
	 * 新用户统计
	 *
	 * @param context
	 * @param eventId
	 */
	public void submitEventNewUser(Context context, int eventId) {
		try {
			SettingsConfig.isNewUser(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 新用户统计指定标签
	 *
	 * @param context
	 * @param eventId
	 * @param value
	 */
	public void submitEventNewUser(Context context, int eventId, String value) {
		try {
			SettingsConfig.isNewUser(context);// 是否为新用户
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断每日首次登陆事件
	 *
	 * @param context
	 */
	public void everydayEvent(Context context) {
		try {
			// flag is the day of the month saved on the previous call, or -1 when no day has been
			// saved yet.
			int flag = SettingsConfig.getInstance(context)
					.getEventEveryDay();

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			String date = simpleDateFormat.format(new Date());
			// Characters 8 to 10 of the "yyyy-MM-dd" text are the two-digit day of the month, and
			// leading zeros are stripped, so "07" becomes "7" before Integer.parseInt turns it
			// into 7.
			String day = date.substring(8, 10).replaceFirst("^0*", "");

			// 如果不是同一天，则首次进入
			if (flag == -1) {// 首次进入
				SettingsConfig.getInstance(context)
						.setEventEveryDay(Integer.parseInt(day));
			} else {
				// The stored day is rewritten only when it differs from today, so repeated calls
				// on the same day leave the setting unchanged.
				if (flag != Integer.parseInt(day)) {
					SettingsConfig.getInstance(context)
							.setEventEveryDay(Integer.parseInt(day));
				}
			}
		} catch (Exception e) {
			// Any failure while reading, parsing or saving is printed and ignored, and the stored
			// day keeps its old value.
			e.printStackTrace();
		}
	}

	/**
	 * 查询某个软件是否安装
	 *
	 * @param context
	 * @param softTag
	 */
	private void installInfoUpData(Context context, int tag, String softTag) {
		// A package that is not installed throws NameNotFoundException, which is swallowed here,
		// so packageInfo stays null and no event is sent; only installed packages produce an
		// event, labelled with the package name.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(softTag,
					0);
		} catch (NameNotFoundException e) {

		}
		if (packageInfo != null) {
			HiAnalytics.instance(context)
					.submitEvent(context, tag, softTag);
		}
	}

	/**
	 * 每日行为数据统计
	 *
	 * @param context
	 */
	private void everyDayBuildUpData(Context context) {
		// The session is opened before any submission, and onStopSession is the very last step, so
		// every event of the daily pass falls inside one session.
		onStartSession(context);

		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					"com.nd.android.pandahome2", 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// This package is reported in both states, "install" or "uninstall", whereas
		// installInfoUpData reports only packages that are present.
		if (packageInfo != null) {
			HiAnalytics.instance(context).submitEvent(context, 14020001,
					"install");
		} else {
			HiAnalytics.instance(context).submitEvent(context, 14020001,
					"uninstall");
		}

		// 手机里已安装的相关应用
		installInfoUpData(context, 39100110, "com.nd.desktopcontacts");
		// All of these checks share one event id, so only the package-name label tells the reports
		// apart.
		installInfoUpData(context, 39100110, "com.dianxinos.dxhome");
		installInfoUpData(context, 39100110, "com.nd.android.smarthome");
		installInfoUpData(context, 39100110, "com.dragon.android.pandaspace");
		installInfoUpData(context, 39100110, "com.baidu.appsearch");
		installInfoUpData(context, 39100110, "com.hiapk.marketpho");
		installInfoUpData(context, 39100110, "cn.opda.a.phonoalbumshoushou");

		// 默认launcher
		String launcherName = getLauncherName(context);
		// getLauncherName gives null when no home app is chosen or its label cannot be read; that
		// case is still reported, with the label "NoSetting".
		if(launcherName!=null){
			HiAnalytics.instance(context).submitEvent(context, 14020002,
					launcherName);
		}else{
			HiAnalytics.instance(context).submitEvent(context, 14020002,
					"NoSetting");
		}
		
		// android sdk 版本
		try {
			HiAnalytics.instance(context).submitEvent(context, 14020006,
					"" + android.os.Build.VERSION.SDK_INT);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// 手机分辨率
		HiAnalytics.instance(context).submitEvent(context, 14020007,
				LockTelephoneUtil.getScreenResolution(context));

		// 锁屏安装时间
		String startTime = SettingsConfig.getInstance(context)
				.getLockInstallTime();
		// The install time is stored on the first pass only, as the month and day of that day run
		// together; for example month 11 and day 05 give "1105". Later passes send the stored
		// value again.
		if ("".equals(startTime)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			startTime = sdf.format(new Date()).substring(5, 7)
					+ sdf.format(new Date()).substring(8, 10);
			SettingsConfig.getInstance(context)
					.setLockInstallTime(startTime);
		}
		HiAnalytics.instance(context).submitEvent(context, 14020008,
				startTime);

		// 版本名称列表
		HiAnalytics.instance(context).submitEvent(context, 14020009,
				SettingsConfig.getInstance(context)
						.getVersionNameList());

		// 屏主题锁屏皮肤跟随切换皮肤开关
		if (!SettingsConfig.getInstance(context)
				.getFollowThemeChangeSkin()) {
			HiAnalytics.instance(context).submitEvent(context, 14020011);
		}

		// 锁屏加密方式
		String keyGuardModel = SettingsConfig.getInstance(context)
				.getLockSafeType();
		// Only the password and gesture modes produce event 14020012; any other mode, such as
		// "type_safe_none", sends nothing for it.
		if ("type_safe_password".equals(keyGuardModel)) {
			HiAnalytics.instance(context).submitEvent(context, 14020012,
					"pin");
			// 如果为PIN模式，密码长度
			String password = ""
					+ SettingsConfig.getInstance(context)
							.getLockPassword();
			// The empty-string prefix turns a null password into the text "null", so length()
			// always has a string to work on and the reported length is 4 in that case.
			HiAnalytics.instance(context).submitEvent(context, 14042301,
					"" + password.length());
		} else if ("type_safe_gest".equals(keyGuardModel)) {
			HiAnalytics.instance(context).submitEvent(context, 14020012,
					"gesture");
		}
		// This checks the system keyguard, apart from this app's own lock type read above.
		if (KeyGuardLocker.getInstance(context).isKeyguardSecure(
				context)) { // 系统锁屏已设置密码
			HiAnalytics.instance(context).submitEvent(context, 39100106);
		}
		if (!LockStringUtil.isEmpty(SettingsConfig.getInstance(context)
				.getSafeBackupUnlock())) { // 密码找回
			HiAnalytics.instance(context).submitEvent(context, 39100104);
		}
		if (!SettingsConfig.getInstance(context).getOpenLock()) { // 出现解锁界面
			HiAnalytics.instance(context).submitEvent(context, 39100105);
		}

		String lockToneType = SettingsConfig.getInstance(context)
				.getLockToneType();
		// Concatenating with "" makes a null tone type arrive as the label "null" instead of
		// failing.
		HiAnalytics.instance(context).submitEvent(context, 39100107,
				"" + lockToneType);
		if (!SettingsConfig.getInstance(context).getOffScreenSound()) {// 锁屏音效
			HiAnalytics.instance(context).submitEvent(context, 39100108);
		}

		if (SettingsConfig.getInstance(context).getSettingsSafeDirectOpenPwd()) {// 桌面密码快捷入口
			HiAnalytics.instance(context).submitEvent(context, 39100109);
		}
		// 锁屏时是否展示安全保护开关
		if (SettingsConfig.getInstance(context).getSafeMode()) {
			HiAnalytics.instance(context).submitEvent(context, 14020014);
		}
		// 是否允许程序切换前台时进行解锁 默认允许
		if (!SettingsConfig.getInstance(context).getForceUnlock()) {
			HiAnalytics.instance(context).submitEvent(context, 14020015);
		}

		// 已安装安全软件列表
		List<String> list = getSafeSoftwareList(context);
		if (list.size() != 0) {
			for (String safeSoftware : list) {
				HiAnalytics.instance(context).submitEvent(context, 14020016,
						safeSoftware);
			}
		}
		if (LockOpenRootUtil.hasRootPermission()) {
			HiAnalytics.instance(context).submitEvent(context, 14020018);
		}
		if (LockOpenRootUtil.IsPandaShellSuper(context)) {
			HiAnalytics.instance(context).submitEvent(context, 14020019);
		}

		if (isCustomWallPaper(context)) {
			HiAnalytics.instance(context).submitEvent(context, 14020020);
		}

		// 锁屏跟随切换壁纸开关
		if (SettingsConfig.getInstance(context)
				.getFollowThemeChangeWallpaper()) {
			HiAnalytics.instance(context).submitEvent(context, 14042302);
		}
		// The empty-string prefix turns a null value into "null". This one path is used both for
		// the marker test below and as the input of the theme XML lookups further down.
		String path = ""
				+ SettingsConfig.getInstance(context).getString(
						"aptFilePath", "");
		if (path.contains("/widget/lockscreen/locktheme/91Lock")) {
			HiAnalytics.instance(context).submitEvent(context, 14042303);
		}

		// nowlocktheme falls back to -1 when no skin type is stored, and it chooses which of the
		// theme-specific events below are sent.
		int nowlocktheme = SettingsConfig.getInstance(context).getInt(
				"themeSkinType", -1);
		HiAnalytics.instance(context).submitEvent(context, 39100103,
				"" + nowlocktheme);
		if (LockType.fromId(nowlocktheme).equals(LockType.LOCKTYPE_CHARACTER)) {
			HiAnalytics.instance(context).submitEvent(context, 50010102,"" + CommonLockUtil.getThemeV6LockTypeStr(path));
		}
		// 为91lockfactory类型的 锁屏id为元素id和皮肤名称
		if (nowlocktheme == 5) {
			String lockName = getThemeLockWidgetLockName(path);
			if (!LockStringUtil.isEmpty(lockName)) {
				HiAnalytics.instance(context).submitEvent(context, 39100101,
						lockName);
			}
			String themeName = getThemeName(path);
			if (!LockStringUtil.isEmpty(themeName)) {
				HiAnalytics.instance(context).submitEvent(context, 39100102,
						themeName);
			}
		}

		// （参数项）锁屏启动时是否预加载
		if (!SettingsConfig.getInstance(context)
				.getBoolean(
						"settings_switch_lock_static_load",
						true)) {
			HiAnalytics.instance(context).submitEvent(context, 14072422);
		}

		// 主题声音开关 是否打开，打开不统计，关闭则统计
		if (!SettingsConfig.getInstance(context).getThemeSoundSwitch()) {
			HiAnalytics.instance(context).submitEvent(context, 39300001);
		}

		// 锁屏加速开关 关闭时统计，打开不统计
		if (!SettingsConfig.getInstance(context)
				.getSettingsSwitchLockBooster()) {
			HiAnalytics.instance(context).submitEvent(context, 39300003);
		}

		// 悬浮锁开关
		if (SettingsConfig.getInstance(context)
				.getSettingsOpenFloatLock()) {
			// The label tells user groups apart: "0" when SettingsConfig.isNewUser is false, "1"
			// when it is true.
			if (!SettingsConfig.isNewUser(context)) {// 更新用户
				HiAnalytics.instance(context).submitEvent(context, 39500101,
						"0");
			} else {// 新用户
				HiAnalytics.instance(context).submitEvent(context, 39500101,
						"1");
			}
		}
		// 带背景层解锁方式
		if (!"type_safe_none".equals(keyGuardModel)
				&& SettingsConfig.getInstance(context)
						.getSettingsOpenLatestStyle()) {
			// This block runs only when a lock type other than "type_safe_none" is set and the
			// latest-style switch is on. Each further condition sends the same event id again with
			// its own label from "2" to "5", so one pass can send several of them.
			if (!SettingsConfig.isNewUser(context)) {// 更新用户
				HiAnalytics.instance(context).submitEvent(context, 39500102,
						"0");
			} else {
				HiAnalytics.instance(context).submitEvent(context, 39500102,
						"1");
			}
			// 解锁背景层是否有模糊效果
			if (SettingsConfig.getInstance(context)
					.getSettingsSafeLockBackgroundBlurSwitch()) {
				HiAnalytics.instance(context).submitEvent(context, 39500102,
						"2");
			}
			// 统计是否开启手势
			if ("type_safe_gest".equals(keyGuardModel)) {
				HiAnalytics.instance(context).submitEvent(context, 39500102,
						"3");
			}
			if ("type_safe_password".equals(keyGuardModel)) {// 统计是否开启pin
				HiAnalytics.instance(context).submitEvent(context, 39500102,
						"4");
			}
			if (SettingsConfig.getInstance(context).getShowGestureLine()) {// 统计是否显示手势轨迹
				HiAnalytics.instance(context).submitEvent(context, 39500102,
						"5");
			}
		}
		// 锁屏消息栏统计
		if (AdaptationAutoBootUtil.isSupportNotifications()) {
			// The label is "1" when the notification adaptation is in place and "0" when the
			// platform supports it but it is not adapted.
			String tag = "0";
			if (AdaptationAutoBootUtil.isAdaptNotifications(context)) {
				tag = "1";
			}
			HiAnalytics.instance(context).submitEvent(context, 39500103, tag);
		}
		// 微信摇一摇
		if (SettingsConfig.getInstance(context)
				.getSettingsUseSensorForWechat()) {
			HiAnalytics.instance(context).submitEvent(context, 39600103);
		}
		// 自定义主题
		try {
			// Any exception while listing the theme folders is printed and only this event is
			// skipped; the rest of the daily pass goes on.
			int diyTheme = getLocalDiyThemeNum();
			if (diyTheme > 0) {
				HiAnalytics.instance(context).submitEvent(context, 5100101,
						"" + diyTheme);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 屏幕开屏动画开关
		if (!SettingsConfig.getInstance(context).getIsScreenOnAnimOpened()) {
			HiAnalytics.instance(context).submitEvent(context, 31010102);
		}
		// 开锁会上滑解锁消息栏
		if (!SettingsConfig.getInstance(context)
				.getSettingsSwitchNotificationDisable()) {
			HiAnalytics.instance(context).submitEvent(context, 31010103);
		}
		// 通知栏和对应的消息数量设置
		if (SettingsConfig.getInstance(context).isOpenLockNotification()) {
			// "all" is sent whenever lock notifications are on, followed by either "height" or
			// "low" depending on notification support, so this case always gives two events.
			HiAnalytics.instance(context).submitEvent(context, 31020101, "all");
			if (AdaptationAutoBootUtil.isSupportNotifications()) {
				HiAnalytics.instance(context).submitEvent(context, 31020101,
						"height");
			} else {
				HiAnalytics.instance(context).submitEvent(context, 31020101,
						"low");
			}
		}
		// 天气开关
		if (!SettingsConfig.getInstance(context).getIos8WeatherVisiable()) {
			HiAnalytics.instance(context).submitEvent(context, 31050101);
		}

		// ◆ 开启/关闭点亮屏幕显示通知
		if (SettingsConfig.getInstance(context).isWakeUpNotificationPosted()) {
			HiAnalytics.instance(context).submitEvent(context, 31050102);
		}

		// ◆ 开启/关闭保护隐私，通知信息隐藏内容
		if (SettingsConfig.getInstance(context).isHideNotificationContent()) {
			HiAnalytics.instance(context).submitEvent(context, 31050103);
		}
		// ◆ 口袋模式开启关闭事件
		if (SettingsConfig.getInstance(context)
				.isOpenNotificationPocketOptimization()) {
			HiAnalytics.instance(context).submitEvent(context, 31060101);
		}
		// 一键锁屏
		if (SettingsConfig.getInstance(context).isOpenOneKeyLock()) {// 一键锁屏
			HiAnalytics.instance(context).submitEvent(context, 5000101);
		}
		// 天气时间摆放位置
		if (nowlocktheme == 4099
				|| nowlocktheme == 4097
				|| nowlocktheme == 4102) {
			HiAnalytics.instance(context).submitEvent(
					context,
					5000102,
					SettingsConfig.getInstance(context).getDateGravity()
							.getDesc(context));

			// 背景图片设置
			if ("settings_changing_background".equals(SettingsConfig
					.getInstance(context).getLockWallpaperType())) {
				if (SettingsConfig.getInstance(context).isPicShowOnline()) {// 在线图片
					HiAnalytics.instance(context).submitEvent(context, 5000104);
				}
				if (SettingsConfig.getInstance(context).isPicShowLocalCollect()) {// 收藏的图片
					HiAnalytics.instance(context).submitEvent(context, 5000103);
					// The number of files in the collected-wallpaper folder is sent only when it
					// is above zero.
					int num = PicCacheManager.getFilePathCount(CommonPaths.DIR_WALLPAPER_COLLECT);
					if (num > 0) {
						HiAnalytics.instance(context).submitEvent(context, 5000108, "" + num);
					}

				}
				HiAnalytics.instance(context).submitEvent(
						context,
						5000105,
						SettingsConfig.getInstance(context)
								.getPopictureUpdateOption().toString());
				HiAnalytics.instance(context).submitEvent(context, 5000106);
				String s = SettingsConfig.getInstance(context)
						.getPoSubscription();
				HiAnalytics.instance(context).submitEvent(context, 5000107, s);

			}
		}
		HiAnalytics.instance(context).submitEvent(
				context,
				50010101,
				SettingsConfig.getInstance(context).getNotificationTheme()
						.getDescription(context));

		// 自定义锁屏主题
		if (LockType.fromId(nowlocktheme).equals(LockType.LOCKTYPE_DIY) ||LockType.fromId(nowlocktheme).equals(LockType.LOCKTYPE_DIY_UP_SLIDE)) {
			HiAnalytics.instance(context).submitEvent(context, 5100102,
					SettingsConfig.getInstance(context).getString("skin_name", ""));
		}

		// 微信红包
		if (AdaptationAutoBootUtil.isAdaptNotifications(context)) {
			// Red-pocket use is counted only when the notification adaptation is present, even if
			// its own switch is on.
			if (SettingsConfig.getInstance(context).isOpenWeChatRedPocket()) {
				HiAnalytics.instance(context).submitEvent(context, 5110101);
			}
		}
		// 使用情况访问权限
		if (LockControl.isUsageStatsOpened(context)) {
			HiAnalytics.instance(context).submitEvent(context, 5110102);
		}
		// 直呼红包手气声音
		if (!SettingsConfig.getInstance(context).isOpenRedPocketSound()) {
			HiAnalytics.instance(context).submitEvent(context, 5110103);
		}

		// 直呼红包震动提醒
		if (!SettingsConfig.getInstance(context).isRedPocketVibrator()) {
			HiAnalytics.instance(context).submitEvent(context, 5110104);
		}
		// 直呼红包桌面通知
		if (!SettingsConfig.getInstance(context).isRedPocketDeskNotice()) {
			HiAnalytics.instance(context).submitEvent(context, 5110105);
		}
		// 直呼红包时间限制

		boolean timeLimit = context.getResources().getBoolean(
				R.bool.settings_we_chat_red_pocket_disable_time);
		boolean tt = SettingsConfig.getInstance(context).getBoolean(
				"settings_we_chat_red_pocket_disable_time",
				timeLimit);
		if (tt) {
			HiAnalytics.instance(context).submitEvent(context, 5110106);
		}

		// 锁屏类软件安装列表
		String[] softList = SettingsConfig.getInstance(context)
				.getInstallSoftInfo();
		// A null or empty list skips the loop; each entry goes through installInfoUpData, so only
		// packages that are actually installed are reported.
		if (softList != null && softList.length > 0) {
			for (String s : softList) {
				installInfoUpData(context, 5120101, s);
			}
		}
		// 状态栏一键锁屏
		if (SettingsConfig.getInstance(context).isStatusBarOneKeyLock()) {
			HiAnalytics.instance(context).submitEvent(context, 5120102);
		}

		// The aggregate daily event is sent last, before the session is closed.
		AnalyticsManager.submitEveryDayEvent(context);
		onStopSession(context);

	}

	private void everyDayBuildUpDataForNewUser(Context context) {
		// 判断是否为新用户
		boolean isNewUser = SettingsConfig.isNewUser(context);
		if (isNewUser) {

		}
	}

	/**
	 * 默认launcher名字
	 *
	 * @param context
	 * @return
	 */
	public static String getLauncherName(Context context) {
		String launcherName = null;
		// Resolving MAIN with the HOME and DEFAULT categories finds the home app chosen as the
		// default. With no default chosen, the result is the platform chooser in package
		// "android", which is treated as no launcher.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo res = context.getPackageManager().resolveActivity(intent,
				0);
		if (res.activityInfo != null
				&& !res.activityInfo.packageName.equals("android")) {
			PackageManager pm = context.getPackageManager();
			try {
				// The label shown to the user is read from the launcher's ApplicationInfo; if that
				// package cannot be found, the error is printed and null is returned.
				launcherName = pm.getApplicationLabel(pm.getApplicationInfo(
						res.activityInfo.packageName,
						PackageManager.GET_META_DATA)).toString();
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return launcherName;
	}

	/**
	 * 获取安装的安全软件列表
	 *
	 * @param context
	 * @return
	 */

	private List<String> getSafeSoftwareList(Context context) {
		List<String> list = new LinkedList<String>();
		List<String> softTag = new LinkedList<String>();
		// Order matters here: the switch below maps each index to a display name, so adding,
		// removing or reordering a package name needs the same change in the switch cases.
		softTag.add("com.cleanmaster.mguard_cn");
		softTag.add("com.qihoo360.mobilesafe");
		softTag.add("com.tencent.qqpimsecure");
		softTag.add("cn.opda.a.phonoalbumshoushou");
		softTag.add("com.lbe.security");

		for (int i = 0; i < softTag.size(); i++) {
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(
						softTag.get(i), 0);
			} catch (NameNotFoundException e) {
			}
			// A missing package leaves packageInfo null and adds nothing, so the result holds
			// names only for installed packages, in list order, and is empty rather than null when
			// none are found.
			if (packageInfo != null) {
				switch (i) {
					case 0:
						list.add("猎豹清理大师");
						break;
					case 1:
						list.add("360安全卫士");
						break;
					case 2:
						list.add("腾讯手机管家");
						break;
					case 3:
						list.add("百度手机卫士");
						break;
					case 4:
						list.add("LBE安全大师");
						break;
				}
			}
		}
		return list;
	}

	/**
	 * 获取皮肤名称
	 *
	 * @param path
	 *            皮肤路径
	 * @return
	 */
	public static String getThemeLockWidgetLockName(String path) {
		String result = "";
		try {
			// replaceAll swaps the marker folder for the config file next to it. For example,
			// ".../T/widget/lockscreen/locktheme/91Lock" becomes
			// ".../T/widget/lockscreen/locktheme/LockConfig.xml". A path without the marker is
			// left unchanged, and the existence check then decides.
			String Path = path.replaceAll(
					"/widget/lockscreen/locktheme/91Lock",
					"/widget/lockscreen/locktheme/LockConfig.xml");
			if (!LockFileUtil.isFileExits(Path)) {
				return result;
			}
			// The stream is closed in the finally block even when parsing throws; that exception,
			// like a null path, ends in the outer catch and the method returns "".
			InputStream inStream = new FileInputStream(Path);
			Document doc;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.parse(inStream);
			} finally {
				inStream.close();
			}
			Element rootNode = doc.getDocumentElement();
			NodeList configList = rootNode.getElementsByTagName("LockName");

			// Without a LockName element the method returns "". Otherwise only the first element's
			// text is used, and the "" prefix turns a null text into "null".
			if (configList == null || configList.getLength() == 0) {
				return result;
			}
			result = "" + configList.item(0).getTextContent();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * 读取皮肤名称
	 *
	 * @param path
	 */
	private static String getThemeName(String path) {
		String result = "";
		try {
			// The marker folder is replaced by "/panda_theme.xml", so the file read sits at the
			// theme root. For example, ".../T/widget/lockscreen/locktheme/91Lock" becomes
			// ".../T/panda_theme.xml".
			String Path = path.replaceAll(
					"/widget/lockscreen/locktheme/91Lock", "/panda_theme.xml");
			if (!LockFileUtil.isFileExits(Path)) {
				return result;
			}
			InputStream inStream = new FileInputStream(Path);
			Document doc;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.parse(inStream);
			} finally {
				inStream.close();
			}
			Element rootNode = doc.getDocumentElement();
			// The DOM getAttribute returns "" when the root has no name attribute, so a missing
			// name gives the same result as a missing file.
			result = rootNode.getAttribute("name");
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * @param context
	 * @param softTag
	 * @return true为安装
	 */
	@SuppressWarnings("unused")
	private static boolean isInstallApk(Context context, String softTag) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(softTag,
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否是自定义壁纸 true 是
	 *
	 * @param context
	 * @return
	 */

	public static boolean isCustomWallPaper(Context context) {
		// The follow-theme wallpaper switch alone is enough for true. Otherwise the result depends
		// on whether wallpaper.jpg exists in CommonPaths.DIR_DEFAULT, which is joined without a
		// separator and so must already end with one.
		if (SettingsConfig.getInstance(context)
				.getFollowThemeChangeWallpaper()) {
			return true;
		} else {
			String file = CommonPaths.DIR_DEFAULT + "wallpaper.jpg";
			File f = new File(file);
			if (f.exists()) {
				return true;
			} else {
				return false;
			}

		}
	}

	/**
	 * 自定义主题数量，当前始终返回0
	 *
	 * @return
	 */
	public static int getLocalDiyThemeNum() {
		int num = 0;
		String[] strThemeV6LockTypeDiy = CommonLockUtil
				.getExistsLockDir(CommonLockUtil.BASE_THEMEV6_DIY).toArray(new String[0]);
		for (String s : strThemeV6LockTypeDiy) {
			if (s.startsWith(".thumb")) {

			}
		}
		String[] strlocktype6 = CommonLockUtil
				.getExistsLockDir(CommonLockUtil.BASE_DIR).toArray(new String[0]);
		for (String s : strlocktype6) {
			if (s.startsWith(".thumb")) {

			}
		}
		return num;
	}

}
