/*
 * Keeps the custom lock screen running as a sticky background service. It listens for screen
 * on/off, call-state, alarm, theme and forced-unlock broadcasts, and uses them to decide when
 * LockerMgr, FloatViewMgr and LockControl should show, hide or unlock the lock view. onCreate
 * registers every receiver, disables the system keyguard where allowed and enters foreground mode;
 * onDestroy reverses those steps and, if locking is still switched on, broadcasts a restart
 * request. On screen-off the receiver runs call-state, call-screen, messaging-voice and
 * older-platform task checks in turn, and starts the locker only if all of them pass. Theme
 * broadcasts become stored skin settings through updateThemePathForZns, and static helpers detect
 * an in-call screen and build the service notification.
 */
package com.baidu.screenlock.lockcore.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.com.nd.wallpaper.R;
import cn.com.nd.s.util.NotificationHelper;
import cn.com.nd.wallpaper.util.OverturnSensorController;
import cn.com.nd.wallpaper.WallpaperFileHelper;

import com.baidu.passwordlock.notification.NewsAdPushUtil;
import com.baidu.screenlock.analytics.AnalyticsManager;
import com.baidu.screenlock.analytics.BaseAnalyticsManager;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.common.manager.LockAlarmManager;
import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.common.util.AndroidPackageUtils;
import com.baidu.screenlock.core.lock.lockcore.manager.ConfigHelper;
import com.baidu.screenlock.core.lock.lockcore.manager.LockConstants;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockcore.manager.SystemKeyReceiver;
import com.baidu.screenlock.core.lock.lockview.CallAndSmsHelper;
import com.baidu.screenlock.core.lock.service.KeyGuardLocker;
import com.baidu.screenlock.core.lock.service.LockStateManager;
import com.baidu.screenlock.core.lock.settings.NetConfigManager;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.utils.TaskUtil;
import com.baidu.screenlock.dxlock.DxLockUtil;
import com.baidu.screenlock.lockanalytics.LockNdAnalytics;
import com.baidu.screenlock.lockcore.activity.DissActivity;
import com.baidu.screenlock.lockcore.activity.LockMainActivity;
import com.baidu.screenlock.lockcore.activity.mini.LockMiniUtil;
import com.baidu.screenlock.lockcore.lockview.FloatCardManager;
import com.baidu.screenlock.lockcore.lockview.FloatViewMgr;
import com.baidu.screenlock.lockcore.manager.LockSoundManager;
import com.baidu.screenlock.theme.AptTypeTheme;
import com.baidu.screenlock.util.BranchUtil;
import com.baidu.screenlock.util.LockUtil;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Receivers are kept in instance fields so that onDestroy unregisters the same objects it
 * registered. The two observers are static and are released and nulled there as well.
 */
public class LockService extends Service {

	private static final String TAG = "LockService";
	/**
	 * Set by bootStartLock when the service comes up within the first 100 seconds after boot;
	 * nothing in this class resets it to false.
	 */
	public static boolean isStartLock = false;
	public static final String ALARM_ALERT_ACTION = "com.android.deskclock.ALARM_ALERT";
	public static final String ALARM_DONE_ACTION = "com.android.deskclock.ALARM_DONE";
	public static final String ACTION_UPDATE_LOCK_ENFORCE_UNLOCK = "com.nd.android.pandahome.lock.enforce_unlock";
	public static final String USER_PRESENT_ACTION = "android.intent.action.USER_PRESENT";
	private static MissCallAndSmsObserver mCallObserver = null;
	private static MissCallAndSmsObserver mSMSObserver = null;
	private final String CONTENT_SMS = "content://mms-sms/conversations/";

	/**
	 * The proximity callback acts only while this is non-null. It is released and nulled on
	 * screen-on and by the holder's own unRegisterListener.
	 */
	private SensorHolder sensorHolder;
	private PhoneReceiver mPhoneReceiver = null;
	public SystemKeyReceiver systemKeyReceiver = new SystemKeyReceiver();
	private boolean isNotify = false;
	private static final int NOTIFICATION_ID = 9188;
	private boolean isMoneyLockOpened = false;

	private Handler handler = new Handler();
	private long lastUpdateTime = 0L;

	/**
	 * Reads the live call state from TelephonyManager rather than the broadcast extras, so each
	 * broadcast acts on the state at the moment it is handled.
	 */
	private class PhoneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			Log.d(TAG, "PhoneReceiver=begin");
			TelephonyManager mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			switch (mTelephonyManager.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING: // 电话等待接听
					Log.d(TAG, "PhoneReceiver=CALL_STATE_RINGING");

					// Ringing and off-hook both release a locked floating view. The analytics
					// value "0" marks this path; the alarm path sends "1" and the screen-on call
					// path sends "2".
					if (FloatViewMgr.getInstance().isLock()) {
						FloatViewMgr.getInstance().unLockforShortCut(null, false);
						HiAnalytics.instance(getApplicationContext()).submitEvent(
								getApplicationContext(), 39500202, "0");
					}
					// When floating mode is off, the lock is closed through
					// LockUtil.sendActivityCloseCalling instead of through the float view.
					if (!SettingsConfig.getInstance(getApplicationContext())
							.getSettingsOpenFloatLock()) {
						LockUtil.sendActivityCloseCalling(getApplicationContext());
					}

					break;
				case TelephonyManager.CALL_STATE_OFFHOOK: // 电话接听

					Log.d(TAG, "PhoneReceiver=CALL_STATE_OFFHOOK");
					if (FloatViewMgr.getInstance().isLock()) {
						FloatViewMgr.getInstance().unLockforShortCut(null, false);
						HiAnalytics.instance(getApplicationContext()).submitEvent(
								getApplicationContext(), 39500202, "0");
					}

					break;
				case TelephonyManager.CALL_STATE_IDLE: // 电话挂断
					Log.d(TAG, "PhoneReceiver=CALL_STATE_IDLE");
					// When the call ends, the locker comes back only if the hide flag is set. The
					// forced-unlock broadcast sets that flag.
					if (LockControl.getHideLockView()) {
						LockerMgr.startLocker(context);
					}

					break;
				default:
					break;
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Registers one receiver object under two filters. The second filter carries only the
	 * forced-unlock action, so that action can be registered as not exported on API 33 and above.
	 * Alarm and user-present actions are added only on API 21 and above.
	 */
	@Override
	public void onCreate() {
		Log.d(TAG, "LockSDK　LockService oncreate...");
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		// 新主题广播
		filter.addAction("com.nd.android.pandahome.THEME_INFO");
		filter.addAction("com.dianxinos.dxhome.THEME_INFO");
		filter.addAction("cn.com.nd.s.LOCK_WALLPAPER");

		filter.addAction("action_get_news_push");
		if (Build.VERSION.SDK_INT >= 21) {
			filter.addAction(ALARM_DONE_ACTION);
			filter.addAction(ALARM_ALERT_ACTION);
			filter.addAction(USER_PRESENT_ACTION);
		}
		// Priority 1000 places this receiver early among receivers of the same ordered broadcasts.
		filter.setPriority(1000);
		registerReceiver(mScreenReceiver, filter);
		// 强制解锁只收本应用的广播
		IntentFilter unlockFilter = new IntentFilter(ACTION_UPDATE_LOCK_ENFORCE_UNLOCK);
		// RECEIVER_NOT_EXPORTED exists from API 33; with it, broadcasts from other apps do not
		// reach the forced-unlock branch.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mScreenReceiver, unlockFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mScreenReceiver, unlockFilter);
		}
		// 注册系统键接收者
		registerReceiver(systemKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// phone call
		IntentFilter phoneFilter = new IntentFilter();
		phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		mPhoneReceiver = new PhoneReceiver();
		registerReceiver(mPhoneReceiver, phoneFilter);

		// Resetting these on every service creation lets the off-screen sound play once more on
		// the next qualifying screen-off.
		LockConstants.hasLaunched = false;
		LockConstants.hasOffScreenSound = false;
		final boolean openLock = SettingsConfig.getInstance(this).getOpenLock(); //是否开启锁屏
		// The keyguard is touched only when no system password is set and the lock is on. On API
		// 26 and above it is disabled only if the device is not already locked. On API 24–25 a
		// locked device launches DissActivity instead. Below 24 it is disabled unconditionally.
		if (!LockerMgr.isAndroidSystemPwd(this) && openLock) {
			if (Build.VERSION.SDK_INT >= 26) {//8
				boolean isLocking = LockControl.inKeyguardRestrictedInputMode(this);
				if (!isLocking) {
					KeyGuardLocker.getInstance(this).disableKeyGuard();
				}
			} else if (Build.VERSION.SDK_INT >= 24) {
				boolean isLocking = LockControl.inKeyguardRestrictedInputMode(this);
				if (!isLocking) {
					KeyGuardLocker.getInstance(this).disableKeyGuard();
				} else {
					try {
						Intent it = new Intent(LockService.this, DissActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(it);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				KeyGuardLocker.getInstance(this).disableKeyGuard();
			}
		}

		// bootStartLock only records whether the service started soon after boot.
		if (openLock) {
			bootStartLock(LockService.this);
		}
		// stopService and onDestroy read this same setting again before stopping the controller.
		if (SettingsConfig.getInstance(getApplicationContext()).getOverturnLock()) {
			OverturnSensorController.getInstance(getApplicationContext()).start();
		}
		// 启动定时更新新闻广告推送
		try {

			// Failures in alarm setup or sound init are logged and swallowed, so foreground setup
			// below still runs.
			NewsAdPushUtil.setLockAlarm(getApplication());
			//初始化音效
			LockSoundManager.getInstance(getApplicationContext()).init_Sound(-1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Other lock apps are closed only when the lock is on and either no system password is set
		// or BranchUtil.isSEM is true.
		if (!LockerMgr.isAndroidSystemPwd(this) || BranchUtil.isSEM(this)) {
			if (openLock) {
				LockStateManager.closeOtherLock(this);
			}
		}
		//setNotification
		setNotification();

	}

	/**
	 * Uses uptime in whole seconds. For example, 42 s after boot the flag becomes true, while at
	 * 150 s it stays as it was.
	 */
	static public void bootStartLock(final Context context) {
		long time = SystemClock.elapsedRealtime() / 1000;
		if (time < 100 && !isStartLock) {
			isStartLock = true;
			Log.d(TAG, "LockSDK　LockService bootStartLock...");
		}
	}

	/**
	 * START_STICKY lets the system recreate the service with a null intent, which the null check
	 * covers. A non-empty startFrom extra is reported as an analytics event, and any exception is
	 * swallowed so the return value is unaffected.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent != null) {
				String from = intent.getStringExtra("startFrom");
				if (!LockStringUtil.isEmpty(from)) {
					AnalyticsManager.submitEvent(getApplicationContext(), BaseAnalyticsManager.AnalyticsType.Event_START_LOCK_SERVICE, from + "");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return START_STICKY;
	}

	/**
	 * Runs when this service uses its own context to stop a service. It stops the overturn
	 * controller before delegating.
	 */
	@Override
	public boolean stopService(Intent name) {
		if (SettingsConfig.getInstance(getApplicationContext()).getOverturnLock()) {
			OverturnSensorController.getInstance(getApplicationContext()).stop();
		}
		return super.stopService(name);
	}

	/**
	 * Tears down in this order: cancel alarms, stop the overturn controller, release sounds,
	 * re-enable the keyguard, unregister receivers and observers, then leave foreground. The
	 * restart broadcast comes last.
	 */
	@Override
	public void onDestroy() {
		LockAlarmManager.getInstance().cancel(this);
		if (SettingsConfig.getInstance(getApplicationContext()).getOverturnLock()) {
			OverturnSensorController.getInstance(getApplicationContext()).stop();
		}
		LockSoundManager.getInstance(getApplicationContext()).soundDestroy();
		KeyGuardLocker.getInstance(this).reenableKeyguard();
		// 注销广播
		LockUtil.safeUnRegisterReceiver(this, mScreenReceiver);
		if (null != mPhoneReceiver) {
			LockUtil.safeUnRegisterReceiver(this, mPhoneReceiver);
		}
		if (null != mCallObserver) {
			this.getContentResolver().unregisterContentObserver(mCallObserver);
			mCallObserver = null;
		}

		if (null != mSMSObserver) {
			this.getContentResolver().unregisterContentObserver(mSMSObserver);
			mSMSObserver = null;
		}
		super.onDestroy();

		Log.d(TAG, "LockSDK　LockService onDestroy...");

		if (systemKeyReceiver != null) { // 解注册系统键接收者
			LockUtil.safeUnRegisterReceiver(this, systemKeyReceiver);
		}
		//stopForegroung
		isNotify = false;
		stopForeground(true);

		//发送广播重新启动服务
		if (SettingsConfig.getInstance(this).getOpenLock()) {
			sendBroadcast(new Intent("action.restart.UpdateService"));
		}

		FloatCardManager.onDestroy();
	}

	/**
	 * Returns true when any non-null entry carries this app's package name. A null or empty list
	 * gives false.
	 */
	private boolean isLockInTop(ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> app) {
		if (app != null && app.size() != 0) {
			for (ShortCutApplicationManager.ShortCutBaseInfo pkg : app) {
				if (pkg != null) {
					if (getPackageName().equals(pkg.getPackageName())) {
						return true;
					}
				}
			}
		}
		return false;

	}

	/**
	 * Returns true only if LockControl.isAppVoice is true and the top package info is empty, or
	 * includes this app, or includes one of two hard-coded messaging packages. Example: an empty
	 * list sets isNoHand, so the result becomes whatever isAppVoice returns. Any exception gives
	 * false. The screen-off path uses a true result to skip locking.
	 */
	protected boolean isWeiXinHandSet(Context context) {
		boolean isNoHand = false;
		try {
			ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> app = LockControl.getTopPackageInfo(this, 0L);
			if (app != null && app.size() != 0) {
				if (isLockInTop(app)) {
					isNoHand = true;
				} else {
					for (ShortCutApplicationManager.ShortCutBaseInfo pkg : app) {
						if (pkg.getPackageName() != null && (pkg.getPackageName().equals("com.tencent.mm") || pkg
								.getPackageName().equals("com.tencent.mobileqq"))) {
							isNoHand = true;
							break;
						}
					}
				}
			} else
				isNoHand = true;
			if (isNoHand) {
				isNoHand = LockControl.isAppVoice(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			isNoHand = false;
		}
		return isNoHand;
	}

	/**
	 * Returns the path unchanged when the file exists and null otherwise. A null path throws from
	 * the File constructor.
	 */
	public static String isFileExist(String path) {
		File file = new File(path);
		if (!file.exists()) {
			path = null;
		}
		return path;
	}

	/**
	 * Does not count calls or messages itself. It sets CallAndSmsHelper.loadCallAndSms and
	 * broadcasts action_update_call_and_sms_count so that listeners reload the counts.
	 */
	private class MissCallAndSmsObserver extends ContentObserver {

		public MissCallAndSmsObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.e(LockService.class.getSimpleName(), "MissCallAndSmsObserver onChange");
			CallAndSmsHelper.loadCallAndSms = true;
			Intent intent = new Intent("action_update_call_and_sms_count");
			sendBroadcast(intent);

		}

	}

	/**
	 * Re-encodes the .b background as a JPEG at quality 100. An existing backup file means a
	 * conversion already ran for this path, so nothing happens. The work is passed as a Runnable
	 * to LockThreadUtil.executeMore.
	 */
	private static void convertImg(final String path) {
		final File screenLockBBG = new File(path + "/res/drawable/panda_lock_main_background.b");
		final File screenLockBBG_back = new File(path + "/res/drawable/panda_lock_main_background_[back].b");
		final File screenLockBBG_temp = new File(path + "/res/drawable/panda_lock_main_background_[temp].b");
		if (!screenLockBBG_back.exists()) {
			LockThreadUtil.executeMore(new Runnable() {
				public void run() {
					BufferedOutputStream out = null;
					try {
						final Bitmap bitmap = BitmapFactory.decodeFile(path + "/res/drawable/panda_lock_main_background.b");
						out = new BufferedOutputStream(new FileOutputStream(screenLockBBG_temp));
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
						// The original is renamed to the backup first, then the temp file takes
						// the original name. A failed decode or write throws before these renames,
						// so they are skipped and the failure is logged.
						if (screenLockBBG_temp.exists()) {
							screenLockBBG.renameTo(screenLockBBG_back);
							screenLockBBG_temp.renameTo(screenLockBBG);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}

				}
			});

		}
	}

	/**
	 * 根据主题路径下的配置更新锁屏皮肤
	 */
	public static void updateThemePathForZns(String themeId, String themePath) {
		// The wallpaper is deleted, and a custom wallpaper type is reset to the lock background,
		// before any skin is chosen. Every theme change therefore drops a custom wallpaper, even
		// when a later check fails.
		WallpaperFileHelper.deleteWallpaper(); //先删除壁纸
		if ("settings_custom_wallpaper_background".equals(SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getLockWallpaperType())) {
			SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setLockWallpaperType("settings_lock_background");
		}

		// themePath + "" turns null into "null", so a null path is checked as a file named "null"
		// instead of throwing. Theme "0" with no such path falls back to the default lock.
		if ("0".equals(themeId) && !LockFileUtil.isFileExits(themePath + "")) {
			LockerMgr.setDefaultIOS8Lock(LockCommonGlobal.getApplicationContext());
			return;
		}

		// The checks run in a fixed order and stop at the first match: JSON config, 91lock XML,
		// legacy .a/.b background, then screenlock/lock_bg image. For example, a theme holding
		// both the JSON and the XML uses the JSON branch.
		String iosConfig = themePath + "/widget/lockscreen/light_lock_info.json";
		if (LockFileUtil.isFileExits(iosConfig)) {
			SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setString("pandaHomeThemeId", themeId);
			// Here the skin type comes from LockerMgr.getLockType reading the config. The other
			// branches write the fixed types 5 or 2.
			SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setInt("themeSkinType", LockerMgr.getLockType(iosConfig));
			SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setString("skin_used", themeId);
			SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setString("aptFilePath", "" + themePath + "/widget/lockscreen/");
			return;
		}

		/**桌面支持的91锁屏APT皮肤*/
		String zns91Config = themePath + "/widget/lockscreen/91lock_theme.xml";
		if (LockFileUtil.isFileExits(zns91Config)) {
			boolean isInstalled = AndroidPackageUtils.isPkgInstalled(LockCommonGlobal.getApplicationContext(), themeId);
			new AptTypeTheme(themePath, isInstalled).putString(LockCommonGlobal.getApplicationContext());
			SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setString("pandaHomeThemeId", themeId);
			SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setInt("themeSkinType", 5);
			SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setString("skin_used", themeId);

			String aptheme = themePath + "/widget/lockscreen/locktheme/91Lock";
			// Copies the locktheme/91Lock folder into app data with type 5, after the APT strings
			// and ids are stored.
			LockerMgr.copyThemeToData(LockCommonGlobal.getApplicationContext(), themePath + "/widget/lockscreen/locktheme/91Lock", 5);
			return;
		}

		File backImg = new File(themePath + "/res/drawable/panda_lock_main_background.a");
		File backImg1 = new File(themePath + "/res/drawable/panda_lock_main_background.b");
		if (backImg.exists() || backImg1.exists()) {//原来的普通锁屏皮肤
			// If SUPPOR_QIEGUA_FLAG is unset or false, legacy backgrounds are not used and the
			// default lock is set. If it is true, the image is converted and the theme path is
			// stored as skin type 5.
			if (!SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getBoolean("SUPPOR_QIEGUA_FLAG", false)) {
				//是否开启切割
				SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setLockWallpaperType("settings_lock_background");
				LockerMgr.setDefaultIOS8Lock(LockCommonGlobal.getApplicationContext());
			} else {
				convertImg(themePath);
				SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setBoolean("isSpecialApt", false);
				SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setString("aptFilePath", themePath);
				SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setString("apkFilePath", "");
				SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setString("pandaHomeThemeId", themeId);
				SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setInt("themeSkinType", 5);
				SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setString("skin_used", themeId);
			}
		} else {
			// Path skins store the theme path under SKIN_USED with type "sdcard" and skin type 2.
			// If neither image exists, no skin setting is written.
			backImg = new File(themePath + "/screenlock/lock_bg.jpg");
			File backImg0 = new File(themePath + "/screenlock/lock_bg.png");
			if (backImg.exists() || backImg0.exists()) {//path/screenlock/lock_bg.jpg//路径皮肤
				WallpaperFileHelper.deleteWallpaper(); //先删除壁纸
				SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).saveKey(ConfigHelper.SKIN_USED, themePath);
				SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).saveKey(ConfigHelper.SKIN_TYPE, "sdcard");
				SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setString("pandaHomeThemeId", themeId);
				SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).setInt("themeSkinType", 2);
			}
		}
	}

	/**
	 * 接受系统广播处理类
	 */
	private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		// Receives every action registered in onCreate and does nothing at all while the lock
		// switch is off, including forced unlock and alarms. The setting is read again on each
		// broadcast.
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();

			Log.e(TAG, "LockSDK　LockService action ---> " + intent.getAction());
			boolean openLock = SettingsConfig.getInstance(LockService.this).getOpenLock();
			Log.d(TAG, "LockSwitch-->" + openLock);
			if (openLock) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// The news-push alarm action only refreshes ads and news and skips all other
				// handling.
				if ("action_get_news_push".equals(strAction)) {//定时更新新闻推送,广告
					Log.e("Test1111", "LockAlarmManager ACTION_GET_NEWS_PUSH");
					NewsAdPushUtil.updateAdNewsByTime(context);
				} else {
					// Screen on/off actions run this block first and then the call-state branch
					// below. This block handles cards and the keyguard.
					if (Intent.ACTION_SCREEN_ON.equals(strAction)) { //亮屏
						LockNdAnalytics.startup(LockService.this);
						if (!LockerMgr.isAndroidSystemPwd(LockCommonGlobal.getApplicationContext())) {
							FloatCardManager.removeCardView();
						}
						FloatCardManager.onScreenOn();
					}
					if (Intent.ACTION_SCREEN_OFF.equals(strAction)) { //灭屏
						FloatCardManager.onScreenOff(LockService.this);
						// The keyguard is disabled again on each screen-off when no system
						// password is set. On API 26 and above this happens only if the device is
						// not already locked.
						if (!LockerMgr.isAndroidSystemPwd(LockCommonGlobal.getApplicationContext())) {
							if (Build.VERSION.SDK_INT >= 26) {//8
								boolean isLocking = LockControl.inKeyguardRestrictedInputMode(context);
								if (!isLocking) {
									KeyGuardLocker.getInstance(LockService.this).disableKeyGuard();
								}
							} else {
								KeyGuardLocker.getInstance(LockService.this).disableKeyGuard();
							}
						}

						LockMiniUtil.isUnLocking = false;
					}
					if (!Intent.ACTION_SCREEN_ON.equals(strAction) && !Intent.ACTION_SCREEN_OFF.equals(strAction)) {
						if ("com.nd.android.pandahome.THEME_INFO".equals(strAction) || "com.dianxinos.dxhome.THEME_INFO".equals(strAction)) { //主题改变
							String apk = intent.getStringExtra("packageName");
							// A theme change is applied only when the packageName extra is missing
							// or equals one fixed package, and the follow-theme setting is on. The
							// start-lock switch is one-shot: it is cleared before the locker
							// starts.
							if (apk == null || "cn.com.nd.s".equals(apk)) {
								boolean needChange = SettingsConfig.getInstance(LockService.this).getFollowThemeChangeSkin();
								if (needChange) {
									String themeId = intent.getStringExtra("themeid");
									String apt = intent.getStringExtra("skinPath");
									LockMiniUtil.isfirstCreate = true;

									LockService.updateThemePathForZns(themeId, apt);

									if (SettingsConfig.getInstance(LockService.this).getUpdateThemeAndStartLockSwitch()) {
										SettingsConfig.getInstance(LockService.this).setUpdateThemeAndStartLockSwitch(false);
										LockerMgr.startLocker(LockService.this);
									}
									// The refresh broadcast goes out after the skin settings are
									// written, so listeners read the new skin.
									Intent refreshIntent = new Intent("com.nd.lock.internal.local.lock.refresh");
									context.sendBroadcast(refreshIntent);
								}
							}

						} else if ("cn.com.nd.s.LOCK_WALLPAPER".equals(strAction)) { //设置锁屏背景

							LockMiniUtil.isfirstCreate = true;
							LockerMgr.setDefaultIOS8Lock(context);

							HiAnalytics.instance(context).submitEvent(context, 39900214);
						} else if (ACTION_UPDATE_LOCK_ENFORCE_UNLOCK.equals(strAction)) {

							String packageName = intent.getStringExtra("packageName");
							// Only one fixed packageName extra triggers the forced unlock. Setting
							// the hide flag lets a later alarm-done or call-idle event show the
							// locker again.
							if (packageName != null && "com.example.themedemo".equals(packageName)) { //强解
								if (FloatViewMgr.getInstance().isLock()) {
									LockControl.setHideLockView(true);
									FloatViewMgr.getInstance().hideLockView();
								}
								if (!SettingsConfig.getInstance(getApplicationContext())
										.getSettingsOpenFloatLock()) {
									LockUtil.sendActivityCloseCalling(getApplicationContext());
								}

							}
						} else if (ALARM_DONE_ACTION.equals(strAction)) {
							if (LockControl.getHideLockView()) {
								LockerMgr.startLocker(context);
							}
						} else if (ALARM_ALERT_ACTION.equals(strAction)) {
							// An alarm alert releases the floating lock only when usage-stats
							// access is not granted.
							if (FloatViewMgr.getInstance().isLock()) {
								if (!TaskUtil.isUsageStatsOpened(context)) {
									FloatViewMgr.getInstance().unLockforShortCut(null, false);
									HiAnalytics.instance(
											getApplicationContext()).submitEvent(
											getApplicationContext(), 39500202, "1");
									HiAnalytics.instance(getApplicationContext())
											.submitEvent(getApplicationContext(), 50010203);
								}
							}
						}

					} else {
						Log.d(TAG, "ScreenReceiver=getCallState");
						// This local isStartLock hides the static field of the same name; the
						// static field is not changed here.
						boolean isStartLock = false;
						int phoneState = tm.getCallState();
						// Locking stays allowed only when the call state is idle or unknown. Then,
						// in order: no call screen may be on top; on screen-off, isWeiXinHandSet
						// must be false; below API 21, LockControl.checkTopTask must be false. Any
						// failing step turns it off.
						switch (phoneState) {
							case TelephonyManager.CALL_STATE_RINGING:
								isStartLock = false;
								Log.d(TAG, "ScreenReceiver=CALL_STATE_RINGING");
								break;
							case TelephonyManager.CALL_STATE_OFFHOOK:
								Log.d(TAG, "ScreenReceiver=CALL_STATE_OFFHOOK");
								isStartLock = false;
								break;
							case TelephonyManager.CALL_STATE_IDLE:
								Log.d(TAG, "ScreenReceiver=CALL_STATE_IDLE");
								isStartLock = true;
								break;
							default:
								isStartLock = true;
								break;
						}
						if (isStartLock) {
							isStartLock = !isCallOnTopActivy(context);
						}

						if (isStartLock && Intent.ACTION_SCREEN_OFF.equals(strAction)) {
							isStartLock = !isWeiXinHandSet(context);
						}
						/**
						 * 5.0以下判断是否在通话界面
						 */
						if (isStartLock && Build.VERSION.SDK_INT < 21) {
							isStartLock = !LockControl.checkTopTask(getApplicationContext(), 2, false);
						}

						// Screen-on releases any proximity listener still waiting.
						if (Intent.ACTION_SCREEN_ON.equals(strAction) && sensorHolder != null) {
							sensorHolder.unRegisterListener();

							sensorHolder = null;
						}

						// On screen-on during a ringing call or with a call screen on top, a
						// locked floating view starts task check type 2. The callback unlocks only
						// when the result is true.
						if (Intent.ACTION_SCREEN_ON.equals(strAction) && (phoneState == TelephonyManager.CALL_STATE_RINGING || isCallOnTopActivy(
								context))) { //电话打入
							Log.d(TAG, "ACTION_SCREEN_ON-->isCallOnTopActivy");
							if (SettingsConfig.getInstance(getApplicationContext())
									.getSettingsOpenFloatLock()) { //悬浮模式
								if (FloatViewMgr.getInstance().isLock()) {
									Log.d(TAG, "ACTION_SCREEN_ON-->isCallOnTopActivy  1");
									LockControl.startCheckTask(context, 2, new LockControl.ActivityMonitorCallback() {

										@Override
										public void onResult(boolean result, ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> applicationInfo) {
											if (result) {
												FloatViewMgr.getInstance().unLockforShortCut(applicationInfo, false);
											}
										}

									});
									HiAnalytics.instance(getApplicationContext()).submitEvent(
											getApplicationContext(), 39500202, "2");
								}
							}
						}
						Log.d(TAG, "LockConstants.hasLaunched=" + LockConstants.hasLaunched);

						// Example: screen-off while idle, with no call screen, no messaging voice
						// and API 21 or above. If the float view is unlocked and the other lock is
						// not open, the sound plays if enabled and not yet played, then the locker
						// starts.
						if (isStartLock && !FloatViewMgr.getInstance().isLock() && Intent.ACTION_SCREEN_OFF.equals(
								strAction) && !DxLockUtil.checkDxLockScreenOpen(getApplicationContext())) {
							Log.d(TAG, "startLocker--> startLocker " + strAction);
							boolean soudRes = SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getOffScreenSound();
							// hasOffScreenSound makes the sound play at most once until onCreate
							// resets it.
							if (!LockConstants.hasOffScreenSound && soudRes) {
								if (Intent.ACTION_SCREEN_OFF.equals(strAction)) {
									LockConstants.hasOffScreenSound = true;
									LockSoundManager.getInstance(getApplicationContext()).playSound(0);
								}
							}

							LockerMgr.startLocker(context);
							Log.d("QZS", "QZS startLocker");
							HiAnalytics.instance(context).everydayEvent(context);
						}
						// Screen-off stops task monitoring. Screen-on restarts it with type 3
						// while locked, and the result unlocks in the same way as above.
						if (Intent.ACTION_SCREEN_OFF.equals(strAction)) {
							FloatViewMgr.getInstance().onScreenOff();
							LockControl.stopCheck();
						} else if (Intent.ACTION_SCREEN_ON.equals(strAction)) {
							FloatViewMgr.getInstance().onScreenOn();
							if (FloatViewMgr.getInstance().isLock()) {
								LockControl.startCheckTask(context, 3, new LockControl.ActivityMonitorCallback() {

									@Override
									public void onResult(boolean result, ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> applicationInfo) {
										if (result) {
											FloatViewMgr.getInstance().unLockforShortCut(applicationInfo, false);
										}
									}

								});
							}
							if (!SettingsConfig.getInstance(context).isDisableAdView()) {
								PushManager.pushAvailablePushInfo(context, PushManager.PushParserType.LOCK_SCREEN);
							}

							// On the first load the configs update immediately, but only when
							// Wi-Fi is enabled; otherwise the time-based update decides.
							if (NetConfigManager.isFirstLoadNetHwImg(context) && LockTelephoneTool.isWifiEnable(
									context)) {
								NetConfigManager.updateNetConfigs(context);
							} else {
								NetConfigManager.updateNetConfigsByTime(context);
							}
							NewsAdPushUtil.checkNewsAdPush(context);
							NewsAdPushUtil.updateAdNewsByTime(context);
						}
					}
				}
			}
		}
	};

	/**
	 * Holds a proximity listener and a light listener. registerListener attaches only the
	 * proximity listener, at the fastest rate. unRegisterListener nulls this service's
	 * sensorHolder, so a holder is used once.
	 */
	class SensorHolder {
		private SensorManager mSensorManager;
		private Sensor mDistanceSensor;
		private MSensorEventListener mDistanceSensorEventListener;
		private MSensorEventListener mLightSensorEventListener;

		public SensorHolder() {
			mSensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
			mDistanceSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			mDistanceSensorEventListener = new MSensorEventListener();
			mLightSensorEventListener = new MSensorEventListener();
		}

		public void registerListener() {
			try {
				// Nothing is registered on devices without a proximity sensor.
				if (mSensorManager != null && mDistanceSensor != null && mDistanceSensorEventListener != null) {
					mSensorManager.registerListener(mDistanceSensorEventListener, mDistanceSensor, SensorManager.SENSOR_DELAY_FASTEST);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		public void unRegisterListener() {
			unRegisterDistanceListener();
			unRegisterLightListener();
			mSensorManager = null;
			sensorHolder = null;
		}

		/**
		 * Nulls the sensor and listener after unregistering, so later calls, including the one
		 * from unRegisterListener, do nothing.
		 */
		public void unRegisterDistanceListener() {
			if (mSensorManager != null && mDistanceSensor != null && mDistanceSensorEventListener != null) {
				try {
					mSensorManager.unregisterListener(mDistanceSensorEventListener);
					mDistanceSensor = null;
					mDistanceSensorEventListener = null;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		public void unRegisterLightListener() {
			if (mSensorManager != null && mLightSensorEventListener != null) {
				try {
					mSensorManager.unregisterListener(mLightSensorEventListener);
					mLightSensorEventListener = null;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * The same class serves both listeners; only proximity events carry logic.
	 */
	class MSensorEventListener implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sen, int sensorValue) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			SensorManager sm = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
			Sensor mProximiny = sm.getDefaultSensor(event.sensor.getType());
			if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) { // 距离感应
				if (sensorHolder != null) {
					// A reading equal to the sensor's maximum range counts as nothing near the
					// screen. The locker then starts unless floating mode is on and the float view
					// is already locked.
					if (event.values[0] == mProximiny.getMaximumRange()) {
						if (SettingsConfig.getInstance(getApplicationContext())
								.getSettingsOpenFloatLock()) { //悬浮模式
							if (!FloatViewMgr.getInstance().isLock()) {
								LockerMgr.startLocker(getApplicationContext());
							}
						} else {
							LockerMgr.startLocker(getApplicationContext());
						}
					}
					// The distance listener is removed after the first proximity event with a
					// non-null holder, whatever the reading.
					sensorHolder.unRegisterDistanceListener();
				}

			}
			if (event.sensor.getType() == Sensor.TYPE_LIGHT) { // 光线感应

			}
		}

	}

	/**
	 * True only on API 21 and above when LockControl reports a system password.
	 */
	public static boolean isUp21AndAndroidSystemPwd(Context context) {
		return Build.VERSION.SDK_INT >= 21 && LockControl.isAndroidSystemPwd(
				context.getApplicationContext());
	}

	/**
	 * On API 21 and above, checks the first running process name; below 21, checks the top task's
	 * component through isCallActivity.
	 */
	public static boolean isCallOnTopActivy(Context context) {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= 21) {
			result = isCallOnTopActivityAfter21(context);
		} else {
			ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			List forList = am.getRunningTasks(1);
			if (forList != null && forList.size() > 0) {
				ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) forList.get(0);
				ComponentName componentName = task.topActivity;
				if (componentName != null) {
					result = isCallActivity(componentName.getPackageName(), componentName.getClassName());
				}
			}

		}
		return result;
	}

	/**
	 * Takes the first entry of getRunningAppProcesses. Example: a process named
	 * "com.android.incallui" contains "incall", so the result is true. A null or empty list
	 * throws, and the catch returns false.
	 */
	private static boolean isCallOnTopActivityAfter21(Context context) {
		boolean result = false;
		try {
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(
					ACTIVITY_SERVICE);
			ActivityManager.RunningAppProcessInfo info = mActivityManager.getRunningAppProcesses().get(
					0);
			if (info != null && info.processName != null) {
				String processName = info.processName;
				if (processName.toLowerCase().contains("phone") || processName.toLowerCase().contains("incall")) {
					result = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Matches known in-call screens exactly for two packages. For any other package whose name
	 * contains "dialer", any class name containing "incall" matches. The + "" guards turn null
	 * into "null" instead of throwing.
	 */
	private static boolean isCallActivity(String packageName, String className) {
		boolean result = false;
		Log.d(TAG, "isCallOnTopActivy pkg=" + packageName + ";clsName=" + className);
		if ("com.android.phone".equals(packageName)) {
			if ("com.android.phone.MiuiInCallScreen".equals(className) || "com.android.phone.InCallScreen".equals(
					className)) {//通话中界面
				result = true;
			}
		} else if ("com.android.dialer".equals(packageName)) {
			if ("com.android.incallui.InCallActivity".equals(className)) {//通话中界面
				result = true;
			}
		} else if ((packageName + "").contains("dialer")) {
			className = className + "";
			if (className.toLowerCase().contains("incall")) {
				Log.d(TAG, "isCallOnTopActivy contains=" + packageName + ";" + className);
				result = true;
			}
		}
		return result;
	}

	/**
	 * On API 18–24, the inner service is started and this service goes foreground under
	 * NOTIFICATION_ID. On API 25 and above no foreground call is made here. Below 18, a blank
	 * Notification with id 65535 is used.
	 */
	private void setNotification() {
		try {
			if (Build.VERSION.SDK_INT >= 18) {
				if (Build.VERSION.SDK_INT < 25) {
					startService(new Intent(this, LockInnerService.class));
					startForeground(NOTIFICATION_ID, getNotification(this));
				}
			} else {
				startForeground(65535, new Notification());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Tapping opens LockMainActivity with fromNotification set to true. Request code 0 with flags
	 * 0 is used for the PendingIntent.
	 */
	public static Notification getNotification(Context context) {
		Intent appIntent = new Intent(context, LockMainActivity.class);
		appIntent.putExtra("fromNotification", true);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, appIntent, 0);

		Notification.Builder builderNotification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.lock_m_icon)
				.setContentTitle("系统默认")
				.setContentText("系统默认").setContentIntent(contentIntent);

		return NotificationHelper.build(builderNotification);
	}

	/**
	 * Goes foreground under the same NOTIFICATION_ID as LockService, removes that notification
	 * with stopForeground(true), and stops itself in the same call.
	 */
	public static class LockInnerService extends Service {

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			startForeground(NOTIFICATION_ID, getNotification(this));
			stopForeground(true);
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
	}

}
