/*
 * Static helpers for a lock screen. They shorten the system screen-off timeout and later restore
 * it, find which packages and activities handle an intent, read the foreground app, and match it
 * against wildcard pattern lists built from string-array resources and intent queries. Two pollers
 * use this matching: a Timer-driven ActivityMonitorTask, started by startAppMonitor, reports
 * through ActivityMonitorCallback while mHideLockView is set; an AsyncTask CheckTask, started by
 * startCheckTask, waits up to 5 s for an alarm or call screen to come to the front. Static fields
 * hold the timer, the tasks and the hide flag between calls, and setHideLockView(false) stops the
 * monitor. The remaining methods check float-lock settings, keyguard state, a daily time window
 * and the audio mode.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.adaptation.util.AdaptationFloatUtil;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.util.PermsCheckUtils;
import com.baidu.screenlock.core.lock.activity.ShortCutActivity;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager.ShortCutBaseInfo;
import com.baidu.screenlock.core.lock.service.KeyGuardLocker;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.util.BranchUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class LockControl {
	private static final String TAG = LockControl.class.getSimpleName();
	public static final String sUsageStatsName = "usagestats";
	private static boolean mHideLockView = false;
	private static Timer mTimer;
	
	/**
	 * Delay in milliseconds between runs of the monitor task that startAppMonitor schedules.
	 */
	private static final int PERIOD = 100;
	/**
	 * Timeout of 15 s (15000 ms) that resetScreenOffTimeOut applies in place of any longer system
	 * value.
	 */
	private static final int mScreenOffTime = 15 * 1000;
	/**
	 * Timeout read back after the last shortening; resumScreenOffTimeOut restores only while the
	 * system value still equals this, so a value the user set in between is left alone.
	 */
	private static int mScreenOffTimeCorrect = mScreenOffTime;

	/**
	 * 重设锁屏时间
	 * @param context
	 */
	public static void resetScreenOffTimeOut(Context context) {
		if (context == null) {
			return;
		}
		// Nothing changes unless the wake-up notification flag is set in SettingsConfig.
		boolean flag = SettingsConfig.getInstance(context).isWakeUpNotificationPosted();
		if (flag) {
			int screenOffTime = getScreenOffTime(context);
			// Only longer timeouts are replaced. For example, a user value of 60000 ms is set to
			// 15000 and 60000 is saved under SETTINGS_SCREEN_OFF_TIME, while a value of 10000 is
			// left as it is.
			if (screenOffTime != mScreenOffTime && screenOffTime > mScreenOffTime) {
				setScreenOffTime(context, mScreenOffTime);
				SettingsConfig.getInstance(context).setInt(
						"SETTINGS_SCREEN_OFF_TIME", screenOffTime);
				// The value is read back instead of copying mScreenOffTime, so the comparison in
				// resumScreenOffTimeOut uses what the system actually holds.
				mScreenOffTimeCorrect = getScreenOffTime(context);
			}
		}
	}
	
	/**
	 * 恢复待机时间
	 * @param context
	 */
	public static void resumScreenOffTimeOut(Context context) {
		if (context == null) {
			return;
		}
		boolean flag = SettingsConfig.getInstance(context).isWakeUpNotificationPosted();
		if (flag) {
			// If the timeout now differs from the one applied, someone else changed it and the
			// saved value is not written back.
			if (getScreenOffTime(context) == mScreenOffTimeCorrect) {
				int screenOffTime = SettingsConfig.getInstance(context).getInt(
						"SETTINGS_SCREEN_OFF_TIME", 0);
				// A stored 0 means nothing was saved; it is also the default. Resetting the key to
				// 0 after restoring makes a second call do nothing.
				if (screenOffTime != 0) {
					setScreenOffTime(context, screenOffTime);
					SettingsConfig.getInstance(context).setInt(
							"SETTINGS_SCREEN_OFF_TIME", 0);
				}
			}
		}
	}

	private static void setScreenOffTime(Context context, int screenOffTime) {
		// Any exception from the settings write is printed and swallowed, so callers cannot tell
		// whether the timeout took effect.
		try {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, screenOffTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int getScreenOffTime(Context context) {
		// Returns 0 when the setting cannot be read, which resetScreenOffTimeOut treats as not
		// longer than 15 s.
		int screenOffTime = 0;
		try {
			screenOffTime = Settings.System.getInt(context.getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception e) {
			screenOffTime = 0;
		}
		return screenOffTime;
	}
	
	
	/**
	 * 根据Intent来查找系统符合条件的所有Activity
	 * @param intent
	 */
	public static ArrayList<ShortCutBaseInfo> getPackageInfoByIntent(Context mContext , Intent intent){
		// Builds one entry per resolved activity, holding its package and activity class; a
		// package with several matching activities appears several times. The list is empty when
		// nothing resolves.
		ArrayList<ShortCutBaseInfo> infosList = new ArrayList<ShortCutBaseInfo>();
		// 获得PackageManager对象  
		PackageManager pm = mContext.getPackageManager();  
		// 通过查询，获得所有ResolveInfo对象.  
		List<ResolveInfo> resolveInfos = pm  
		    .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);  
		if (resolveInfos != null && resolveInfos.size() > 0) {  
			// 遍历ResolveInfo对象，保存包名和Activity名.  
		    for (ResolveInfo reInfo : resolveInfos) {  
		        if(reInfo.activityInfo!=null){
			        ShortCutBaseInfo baseInfo = new ShortCutBaseInfo();
			        baseInfo.setPackageName(reInfo.activityInfo.packageName);
			        baseInfo.addActivityInfo(reInfo.activityInfo.name);
			        infosList.add(baseInfo);
		        }
		    }  
		}
		return infosList;
	}
	
	/**
	 * 获得第一个符合条件的包名和Activity名
	 * @param mContext
	 * @param intent
	 * @return
	 */
	public static String[] getPackageByIntent(Context mContext , Intent intent){
		// Two slots, [package, activity class], filled from the first resolved activity; both stay
		// null when nothing resolves, so callers must check slot 0.
		String[] strPks = new String[2];
		// 获得PackageManager对象  
		PackageManager pm = mContext.getPackageManager();  
		// 通过查询，获得所有ResolveInfo对象.  
		List<ResolveInfo> resolveInfos = pm  
		    .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);  
		if (resolveInfos != null && resolveInfos.size() > 0) {  
			//遍历，启动Activity名等信息.  
		    for (ResolveInfo reInfo : resolveInfos) {  
		        if(reInfo.activityInfo!=null){
			        ShortCutBaseInfo baseInfo = new ShortCutBaseInfo();
			        strPks[0] = reInfo.activityInfo.packageName;
			        strPks[1] = reInfo.activityInfo.name;
			        break;
		        }
		    }  
		}
		return strPks;
	}
	
	/**
	 * 根据Intent来查找系统符合条件的所有Activity
	 * @param intent
	 */
	public static List<ResolveInfo> getResolveInfoByIntent(Context mContext , Intent intent){
		// 获得PackageManager对象  
		PackageManager pm = mContext.getPackageManager();  
		// 通过查询，获得所有ResolveInfo对象.  
		List<ResolveInfo> resolveInfos = pm  
		    .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);  
		
		// The PackageManager result is returned as is, with no null or empty check.
		return resolveInfos;
	}


	/**
	 * 锁屏后操作隐藏锁屏是否可用
	 */
	public static boolean getHideLockView() {
		return mHideLockView;
	}

	/**
	 * 锁屏后操作隐藏开关
	 */
	public static void setHideLockView(boolean hideLockView) {
		// Turning hiding off also stops the app monitor, which finishes ShortCutActivity if one is
		// open.
		mHideLockView = hideLockView;
		if (!mHideLockView) {
			stopAppMonitor();
		}
	}
	
	/**
	 * The one monitor task shared across calls; startAppMonitor creates it and stopAppMonitor
	 * clears it.
	 */
	private static ActivityMonitorTask mMonitorTask;

	/**
	 * 开始监听应用是否退出
	 * @param mInfo 前台是这些应用隐藏界面,退出后显示界面
	 * @param callback
	 */
	public static synchronized void startAppMonitor(Context mContext , ArrayList<ShortCutBaseInfo> mInfo , ActivityMonitorCallback callback){
		// A non-null timer means monitoring is already running, so a second start, with its new
		// info and callback, is ignored until stopAppMonitor runs.
		if(mTimer == null){
			if (mTimer == null) {
				mTimer = new Timer();
			}
			
			if(mMonitorTask == null){
				mMonitorTask = new ActivityMonitorTask(mContext,mInfo, callback);
			}
			
			// First run after 200 ms, then every PERIOD (100 ms). A TimerTask can be scheduled
			// only once, which is why stopAppMonitor drops mMonitorTask and the next start builds
			// a new one.
			mTimer.schedule(mMonitorTask, 200, PERIOD);
		}
	}
	
	/**
	 * 停止监听应用退出
	 */
	public static synchronized void stopAppMonitor(){
		// Both references are nulled so the next startAppMonitor starts fresh. This method is also
		// called from the task's own run on the timer thread.
		if(mTimer!=null){
			mTimer.cancel();
			mTimer = null;
		}
		
		if(mMonitorTask!=null){
			mMonitorTask.cancel();
			mMonitorTask = null;
		}
		
		if(ShortCutActivity.getInstance()!=null){
			ShortCutActivity.getInstance().finish();
		}
	}
	
	/**
	 * 正常取消Task，不设置mHideLockView 处理锁屏显示逻辑
	 */
	public static void forceCancel() {
		// The task reports false with a null list and stops monitoring only when it has a callback
		// and mHideLockView is set; otherwise nothing happens.
		if (mMonitorTask != null) {
			mMonitorTask.forceCancel();
		}
	}
	
	/**
	 * 获取前台的Activity，如果获取不到则默认显示
	 * @param mContext
	 * @param timeStamps 如果是Android 5.0,需配上使用状态权限，把权限打开
	 * @return 目前的ShortCutBaseInfo 应用    如果获取不到，则是返回的 类名因该是null
	 */
	public static ArrayList<ShortCutBaseInfo> getTopPackageInfo(Context mContext,long timeStamps){
		// Foreground detection depends on the API level, and every failure ends in the catch
		// below, so the result is never null but may be empty.
		int sdkint = Build.VERSION.SDK_INT;
		ArrayList<ShortCutBaseInfo> pkIfs = new ArrayList<ShortCutBaseInfo>();
		try {
			ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			// From API 21 (sdkint > 20), usage stats are tried first when isUsageStatsOpened
			// allows it; that path gives only a package name, never an activity.
			if(sdkint > 20){
				if(isUsageStatsOpened(mContext)){
					String topActivity = getTopTaskPkgNameForUsageStats(mContext,timeStamps);
					if(topActivity!=null && !"".equals(topActivity.trim())){
						ShortCutBaseInfo shortCutBaseInfo = new ShortCutBaseInfo();
						shortCutBaseInfo.setPackageName(topActivity);
						pkIfs.add(shortCutBaseInfo);
					}
				}
				
				if(pkIfs.size() == 0){
					// Fallback: the first running process is read, and one entry is added per
					// package it hosts. Only the entry for this app's own package gets the top
					// activity class from getRunningTasks.
					ActivityManager.RunningAppProcessInfo packageInfo = manager.getRunningAppProcesses().get(0);
					if(packageInfo.pkgList != null){
						//获取该进程依赖的所有包名，并缓存.
						String[] pkgList = packageInfo.pkgList;
						for (String pkgInfo : pkgList) {
							ShortCutBaseInfo shortCutBaseInfo = new ShortCutBaseInfo();
							shortCutBaseInfo.setPackageName(pkgInfo);
							if(pkgInfo.equals(mContext.getPackageName())){
								//直接取自己的Activity
								ComponentName topActivity = manager.getRunningTasks(1).get(0).topActivity;
								if(topActivity!=null){
									shortCutBaseInfo.addActivityInfo(topActivity.getClassName());
								}
							}
							pkIfs.add(shortCutBaseInfo);
						}
					}
				}
			}else{
				// Below API 21, the top task's component supplies both the package and the
				// activity class.
				ComponentName topActivity = manager.getRunningTasks(1).get(0).topActivity;
				if(topActivity!=null){
					String componentName = topActivity.getPackageName();
					ShortCutBaseInfo shortCutBaseInfo = new ShortCutBaseInfo();
					shortCutBaseInfo.setPackageName(componentName);
					shortCutBaseInfo.addActivityInfo(topActivity.getClassName());
					pkIfs.add(shortCutBaseInfo);
				}
			}
		} catch (Exception e) {
			// Any exception, including get(0) on an empty list, keeps whatever was collected so
			// far, possibly nothing.
			e.printStackTrace();
		}
		return pkIfs;
	}
	
	/**
	 * 重置不需要检查的包名和类名
	 * @param exceptInfo 未处理前的包和类名
	 * @param topApp 需要处理后的包和类名集合
	 */
	private static void resetExceptState(ArrayList<ShortCutBaseInfo> exceptInfo,
			ArrayList<ShortCutBaseInfo> topApp) {
		// Marks a foreground entry as except when an except-flagged pattern matches it.
		// isTargetPackage then refuses to match that entry, so excluded screens cannot count as a
		// target.
		if(exceptInfo==null || topApp==null || exceptInfo.size()==0 || topApp.size()==0){
			return;
		}
		
		for (ShortCutBaseInfo shortCutBaseInfo : topApp) {
			for (ShortCutBaseInfo exceptInfo2 : exceptInfo) {
				if(exceptInfo2.isExcept && isTargetApp(exceptInfo2,shortCutBaseInfo)){
					shortCutBaseInfo.isExcept = true;
				}
			}
		}
	}
	
	/**
	 * 判断包名，类名 是否是 需要的组件
	 * @param alarmInfo 需要锁屏的所包含的 组件包名和类名的组合
	 * @param topInfo 前端应用实例，包括包名已经所有相关类名
	 * @return
	 */
	private static boolean isTargetApp(ArrayList<ShortCutBaseInfo> alarmInfo , ArrayList<ShortCutBaseInfo> topInfo){
		// True when any pattern matches any foreground entry. alarmInfo must not be null; a null
		// topInfo gives false.
		boolean issTargt  = false;
		if(topInfo != null){
			for (ShortCutBaseInfo baseInfo : alarmInfo) {
				if(isTargetApp(baseInfo, topInfo)){
					issTargt = true;
					break;
				}
			}
		}
		return issTargt;
	}
	
	/**
	 * Matches one pattern against each foreground entry and stops at the first hit; a null pattern
	 * or list gives false.
	 */
	private static boolean isTargetApp(ShortCutBaseInfo qeuals , ArrayList<ShortCutBaseInfo> topInfo){
		boolean issTargt  = false;
		if(topInfo != null && qeuals != null){
			for (ShortCutBaseInfo baseInfo : topInfo) {
				if(isTargetApp(qeuals, baseInfo)){
					issTargt = true;
					break;
				}
			}
		}
		return issTargt;
	}
	
	/**
	 * 是否是需要的组件
	 * @param qeuals
	 * @param topInfo
	 * @return
	 */
	private static boolean isTargetApp(ShortCutBaseInfo qeuals , ShortCutBaseInfo topInfo){
		// The package must match first. From API 21, a foreground entry with no activity counts as
		// a match on its package alone; for example, "*clock*" matches a usage-stats entry
		// "com.android.deskclock". Otherwise the activity patterns decide as well.
		boolean targetApp = false;
		if(qeuals==null || topInfo==null){
			return false;
		}
		
		try {
			if(isTargetPackage(qeuals, topInfo)){
				if(Build.VERSION.SDK_INT > 20){
					if(topInfo.getActivityInfoSize()>0){
						targetApp = isTargetActivity(qeuals, topInfo);
					}else{
						//如果5.0只能获取到一个包名未获取到Activity，类名所以默认是true
						targetApp = true;
					}
				}else{
					targetApp = isTargetActivity(qeuals, topInfo);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return targetApp;
	}
	
	/**
	 * 前端应用包名判断是否是需要对比的包名
	 * @param equals
	 * @param topInfo
	 * @return
	 */
	private static boolean isTargetPackage(ShortCutBaseInfo equals , ShortCutBaseInfo topInfo){
		// Matching is case-insensitive: "*x*" means contains x, "*x" means ends with x, "x*" means
		// starts with x, and anything else must be equal. A foreground entry flagged isExcept
		// never matches.
		boolean targetAct = false;
		if(equals==null || topInfo==null){
			return false;
		}
		
		try {
			if(!topInfo.isExcept && equals!=null && topInfo!=null){
				if(equals.getPackageName()!=null && topInfo.getPackageName()!=null){
					String alarmA = equals.getPackageName();
					//策略问题，最后一个启动 为*，加一个分号，主要考虑到模糊查找，还有首位为*的情况
					if(alarmA.startsWith("*") && alarmA.endsWith("*")){
						// The ";" padding lets replace strip only the star at each end. For
						// example, "*clock*" becomes ";*clock*;", then "clock*;", then "clock".
						alarmA = (";"+alarmA+";").replace(";*", "");
						alarmA = alarmA.replace("*;", "");
						if(topInfo.getPackageName()!=null && topInfo.getPackageName().toLowerCase().contains(alarmA.toLowerCase())){
							targetAct = true;
						}
					}else if(alarmA.startsWith("*")){
						// For example, "*Alarm" becomes ";*Alarm", then "Alarm", which is compared
						// with endsWith.
						alarmA = (";"+alarmA).replace(";*", "");
						if(topInfo.getPackageName()!=null){
							if(topInfo.getPackageName().toLowerCase().endsWith(alarmA.toLowerCase())){
								targetAct = true;
							}
						}
					}else if(alarmA.endsWith("*")){
						// For example, "com.android.*" becomes "com.android.*;", then
						// "com.android.", which is compared with startsWith.
						alarmA = (alarmA+";").replace("*;", "");
						if(topInfo.getPackageName()!=null){
							if(topInfo.getPackageName().toLowerCase().startsWith(alarmA.toLowerCase())){
								targetAct = true;
							}
						}
					}else{
						if(topInfo.getPackageName()!=null){
							if(topInfo.getPackageName().toLowerCase().equals(alarmA.toLowerCase())){
								targetAct = true;
							}
						}
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return targetAct;
	}
	
	/**
	 * 判断包和类名是否是对称的
	 * @param eqls
	 * @param topInfo
	 * @return
	 */
	private static boolean isTargetActivity(
			ShortCutBaseInfo eqls,ShortCutBaseInfo topInfo) {
		// Starts true, so a pattern with no activity names, or only blank ones, matches any
		// activity. The first non-blank name sets it false, and any name that matches breaks out
		// with true. Only the foreground entry's first activity is compared, using the same
		// wildcard rules as package names. For example, "*AlarmAlert*" matches
		// "com.x.AlarmAlertFullScreen"; if the foreground entry has no activity, the result is
		// false.
		boolean targetAct = true;
		try {
			Log.e("isTargetActivity", eqls.getPackageName()+"=="+topInfo.getPackageName());
			if(eqls!=null && eqls.getActivityInfos()!=null && topInfo!=null){
				for (String alarmA : eqls.getActivityInfos()) {
					if(alarmA!=null && !alarmA.trim().equals("")){
						targetAct = false;
						//策略问题，最后一个启动 为*，加一个分号，主要考虑到模糊查找，还有首位为*的情况
						if(alarmA.startsWith("*") && alarmA.endsWith("*")){
							alarmA = (";"+alarmA+";").replace(";*", "");
							alarmA = alarmA.replace("*;", "");
							if(topInfo.getActivityInfoSize()>0 && topInfo.getActivityInfo(0).toLowerCase().contains(alarmA.toLowerCase())){
								targetAct = true;
								break;
							}
						}else if(alarmA.startsWith("*")){
							alarmA = (";"+alarmA).replace(";*", "");
							if(topInfo.getActivityInfoSize()>0 && topInfo.getActivityInfo(0).toLowerCase().endsWith(alarmA.toLowerCase())){
								targetAct = true;
								break;
							}
						}else if(alarmA.endsWith("*")){
							alarmA = (alarmA+";").replace("*;", "");
							if(topInfo.getActivityInfoSize()>0 && topInfo.getActivityInfo(0).toLowerCase().startsWith(alarmA.toLowerCase())){
								targetAct = true;
								break;
							}
						}else{
							if(topInfo.getActivityInfoSize()>0 && topInfo.getActivityInfo(0).toLowerCase().equals(alarmA.toLowerCase())){
								targetAct = true;
								break;
							}
						}
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return targetAct;
	}
	
	
	/**
	 * 界面显示相关Task
	 */
	private static CheckTask checkTask = null;
	/***
	 * 显示检测类型,前台是否是闹钟和电话
	 */
	public static final int CHECKFLAG_ALARM = 0x01;
	/**
	 * The flags are bit masks and can be combined; CHECKFLAG_ALARM | CHECKFLAG_CALL (0x03) checks
	 * both pattern lists.
	 */
	public static final int CHECKFLAG_CALL = 0x02;

	/**
	 * 开始监测界面是否显示
	 * @param mContext
	 */
	public static void startCheckTask(Context mContext, int iCheckFlag,final ActivityMonitorCallback callback){
		// CheckTask.mCheckTaskFlag is false while a check runs, so a start during a running check
		// is ignored. The alarm and call-screen patterns requested by the flags are merged into
		// one list.
		if(mContext!=null && CheckTask.mCheckTaskFlag){
			ArrayList<ShortCutBaseInfo> mShortCutInfos = new ArrayList<ShortCutBaseInfo>();
			if((iCheckFlag & CHECKFLAG_ALARM ) > 0){
				ArrayList<ShortCutBaseInfo> alarmInfo = LockControl.getAlarmInfo(mContext);
				if(alarmInfo!=null){
					mShortCutInfos.addAll(alarmInfo);
				}
			}
			if((iCheckFlag & CHECKFLAG_CALL ) > 0){
				ArrayList<ShortCutBaseInfo> alarmInfo = LockControl.getAdapterData(mContext, AdapterType.CALL_SCREEN);
				if(alarmInfo!=null){
					mShortCutInfos.addAll(alarmInfo);
				}
			}
			// The application context is what the task keeps. An AsyncTask executes only once, so
			// each start creates a new instance.
			checkTask = new CheckTask(mContext.getApplicationContext(), mShortCutInfos, callback);
			checkTask.execute();
		}
	}
	
	public static void stopCheck(){
		if(checkTask!=null){
			// cancel(true) interrupts the sleep in doInBackground; onCancelled then resets the
			// busy flag, and the callback is not called.
			checkTask.cancel(true);
		}
	}
	
	
	private static class CheckTask extends AsyncTask<String, Boolean, Boolean>{
		Context mContext;
		ArrayList<ShortCutBaseInfo> mShortCutInfos = new ArrayList<ShortCutBaseInfo>();
		ArrayList<ShortCutBaseInfo> curBaseInfos ;
		ActivityMonitorCallback mCallback;
		/**
		 * Static, so it is shared by every instance and serves as the busy guard that
		 * startCheckTask reads.
		 */
		public static boolean mCheckTaskFlag  = true;
		long startTime = 0;
		public CheckTask(Context mContext,ArrayList<ShortCutBaseInfo> mInfos , ActivityMonitorCallback callback) {
			this.mContext = mContext;
			this.mShortCutInfos = mInfos;
			this.mCallback = callback;
			// Removes non-except patterns that name this app's own package, so the lock screen
			// itself cannot count as the alarm or call app. Except entries stay so
			// resetExceptState can still use them.
			clearLockPackage(mShortCutInfos, mContext);
			if(startTime == 0){
				startTime = System.currentTimeMillis();
			}
		}

		private void clearLockPackage(ArrayList<ShortCutBaseInfo> shortCutInfos2 , Context mContext) {
			if(shortCutInfos2!=null){
				Iterator<ShortCutBaseInfo> iterator = shortCutInfos2.iterator();
				while (iterator.hasNext()) {
					ShortCutBaseInfo shortCutBaseInfo = iterator.next();
					if(!shortCutBaseInfo.isExcept){
						if(shortCutBaseInfo.getPackageName()!=null){
							if(shortCutBaseInfo.getPackageName().equals(mContext.getPackageName())){
								iterator.remove();
							}
						}
					}
				}
			}
			
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Marks a check as running; onPostExecute, onCancelled and the interrupt handler set
			// it back.
			mCheckTaskFlag = false;
			if(mCallback!=null){
				while(!isCancelled()){
					try {
						// Polls every 100 ms. The usage-stats window starts 10 minutes (600000 ms)
						// before the task was created, excluded entries are marked, and the first
						// match returns true.
						curBaseInfos = getTopPackageInfo(mContext,startTime-1000*60*10);
						resetExceptState(mShortCutInfos,curBaseInfos);
						if(isTargetApp(mShortCutInfos, curBaseInfos)){
							if(Build.VERSION.SDK_INT >= 21){
								// From API 21 the result list becomes the pattern list, so
								// onPostExecute reports the patterns rather than the foreground
								// entries.
								curBaseInfos = mShortCutInfos;
							}
							return true;
						}
						//5s 内未返回到桌面说明他不在前台
						if((System.currentTimeMillis()-startTime)>5*1000){
							return false;
						}
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// An interrupt from cancel(true) resets the flag; isCancelled is then
						// true, so the loop ends.
						mCheckTaskFlag = true;
					}
				}
			}
			return false;
		}
		
		@Override
        protected void onPostExecute(Boolean result) {
			ShortCutBaseInfo shortCutBaseInfo = null;
			boolean baiduwalletIn = false;
			if(curBaseInfos!=null && curBaseInfos.size()>0){
				shortCutBaseInfo = curBaseInfos.get(0);
			}
            // On a match, if any foreground entry lists either of the two fixed activity class
            // names, the callback gets the pattern list; otherwise it gets curBaseInfos. When
            // there is no match, it gets false and the last foreground read, which is null if no
            // poll ran.
            if(result!=null && result){
            	if(mCallback!=null){
            		for (ShortCutBaseInfo shortCutBaseInfo2 : curBaseInfos) {
            			if(shortCutBaseInfo2!=null && (shortCutBaseInfo2.getAllActivityInfos().contains("com.tencent.av.ui.VideoInviteFull")
            					|| shortCutBaseInfo2.getAllActivityInfos().contains("com.tencent.av.ui.AVActivity"))){
            				baiduwalletIn = true;
            			}
					}
            		if(baiduwalletIn){
            			mCallback.onResult(true,mShortCutInfos );
            		}else{
            			mCallback.onResult(true,curBaseInfos );
            		}
            	}
            }else{
            	if(mCallback!=null){
            		mCallback.onResult(false, curBaseInfos);
            	}
            }
            mCheckTaskFlag = true;
            super.onPostExecute(result);
        }

		@Override
		protected void onCancelled() {
			mCheckTaskFlag = true;
			super.onCancelled();
		}
	}
	
	/**
	 * 模拟活动监听
	 */
	private static class ActivityMonitorTask extends TimerTask{
		Context mContext;
		/**
		 * Entries always treated as targets, the system chooser and this app's DissActivity, so
		 * these screens do not count as leaving the watched app.
		 */
		ArrayList<ShortCutBaseInfo> mSpecialActivity;
		ArrayList<ShortCutBaseInfo> mShortCutInfos = new ArrayList<ShortCutBaseInfo>();
		ShortCutBaseInfo mSelectorInfo = new ShortCutBaseInfo();
		String[] selectorActivity = new String[]{"com.android.internal.app.ResolverActivity"};
		ActivityMonitorCallback mCallback;
		/**
		 * Latches true after the first target is seen; from then on every run reports instead of
		 * timing out.
		 */
		boolean startFlag = false;
		long startTime = 0;
		
		public ActivityMonitorTask(Context mContext,ArrayList<ShortCutBaseInfo> mInfos , ActivityMonitorCallback callback) {
			this.mContext = mContext;
			this.mShortCutInfos = mInfos;
			this.mCallback = callback;
			// Registers the special screens described by mSpecialActivity.
			addSpecialActivity("android", "com.android.internal.app.ResolverActivity");
			addSpecialActivity(mContext.getPackageName(), "com.baidu.screenlock.lockcore.activity.DissActivity");
		}
		
		private void addSpecialActivity(String packageName , String packageActivity){
			if(mSpecialActivity == null){
				mSpecialActivity = new ArrayList<ShortCutBaseInfo>();
			}
			
			ShortCutBaseInfo specialActivity = new ShortCutBaseInfo();
			specialActivity.setPackageName(packageName);
			specialActivity.addActivityInfo(packageActivity);
			mSpecialActivity.add(specialActivity);
		}
		
		private boolean isSpecialActivity(ShortCutBaseInfo baseInfo){
			if(mSpecialActivity != null && baseInfo != null){
				for (ShortCutBaseInfo shortCutBaseInfo : mSpecialActivity) {
					if(shortCutBaseInfo != null){
						if(isTargetApp(shortCutBaseInfo,baseInfo)){
							return true;
						}
					}
				}
			}
			return false;
		}
		
		
		/**
		 * True when any special entry matches any foreground entry.
		 */
		private boolean isSpecialActivity(ArrayList<ShortCutBaseInfo> baseInfo){
			if(mSpecialActivity != null && baseInfo != null){
				for (ShortCutBaseInfo shortCutBaseInfo : mSpecialActivity) {
					if(shortCutBaseInfo != null){
						if(isTargetApp(shortCutBaseInfo,baseInfo)){
							return true;
						}
					}
				}
			}
			return false;
		}
	
		@Override
		public void run() {
			// With no patterns, reports false once if hiding is on, then stops.
			if(mShortCutInfos == null){
				if(mCallback!=null && mHideLockView){
					mCallback.onResult(false, null);
				}
				stopAppMonitor();
			}else{
				boolean isTarget = false;
				int sdkint = Build.VERSION.SDK_INT;
				if(mContext!=null){
					// Passing 0 makes the usage-stats query use its default 10-minute window.
					ArrayList<ShortCutBaseInfo> alarmInfo = getTopPackageInfo(mContext,0);
					ShortCutBaseInfo topApp = null;
					isTarget = isTargetApp(mShortCutInfos, alarmInfo);
					if(alarmInfo!=null && alarmInfo.size()>0){
						topApp = alarmInfo.get(0);
					}
					if(!isTarget){
						//检测是否是特殊Activity
						isTarget = isSpecialActivity(alarmInfo);
					}
					
					// After the first target, each run reports the current result, true or false,
					// as long as hiding is on, and the callback decides what to do. If hiding was
					// turned off, monitoring stops instead.
					if(startFlag || isTarget){
						startFlag = true;
						if(mCallback!=null && mHideLockView){
							mCallback.onResult(isTarget, alarmInfo);
						}else{
							stopAppMonitor();
						}
					}else{
						// Before any target appears, the clock starts at the first run. If nothing
						// matches within 3 s (3000 ms), false is reported once and monitoring
						// stops.
						if(startTime == 0){
							startTime = System.currentTimeMillis();
						}
						//3s 内未返回到桌面说明他不在前台
						if((System.currentTimeMillis()-startTime)>3*1000){
							if(mCallback!=null && mHideLockView){
								mCallback.onResult(isTarget, alarmInfo);
							}
							stopAppMonitor();
						}
					}
				}
			}
		}
		

		/**
		 * 强制取消监听
		 */
		public void forceCancel(){
			if(mCallback!=null && mHideLockView){
				ArrayList<ShortCutBaseInfo> shortCutBaseInfos = null;
				mCallback.onResult(false, shortCutBaseInfos);
				stopAppMonitor();
			}
		}

	}
	
	/**
	 * Receives the match result and a list that is the foreground entries, the pattern list (in
	 * one CheckTask case) or null.
	 */
	public static interface ActivityMonitorCallback{
		void onResult(boolean isTarget,ArrayList<ShortCutBaseInfo> app);
	}
	
	/**
	 * 发送数据
	 * @param shortCutInfos
	 */
	private static void sendIntentToServer(Context mContext,ArrayList<ShortCutBaseInfo> shortCutInfos){
		// Submits analytics event 31060201 for each package that is not this app and is not yet
		// recorded, then stores the ";"-joined names under SETTINGS_PUSH_INTENT_INFO. The check
		// uses contains on the whole string, so with ";com.a.clock" stored, "com.a" also counts as
		// sent.
		if(shortCutInfos==null || shortCutInfos.size() == 0){
			return;
		}
		try {
			String sIntent = SettingsConfig.getInstance(mContext).getString("SETTINGS_PUSH_INTENT_INFO", "");
			for (ShortCutBaseInfo baseInfo : shortCutInfos) {
				if(baseInfo!=null){
					String pkgName = (baseInfo.getPackageName()!=null && !baseInfo.getPackageName().trim().equals("") && !baseInfo.getPackageName().equals(mContext.getPackageName()))?baseInfo.getPackageName():null;
					if(pkgName!=null){
						if(!sIntent.contains(pkgName)){
							HiAnalytics.instance(mContext).submitEvent(mContext, 31060201, pkgName);
							sIntent+=";"+pkgName;
						}
					}
				}
			}
			SettingsConfig.getInstance(mContext).setString("SETTINGS_PUSH_INTENT_INFO", sIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检测前台是否是指定类型的应用
	 * @param mContext
	 * @param paramCheck CHECKFLAG_ALARM - 闹钟 / CHECKFLAG_CALL - 电话界面
	 * @param onlyPackagenameCheck 是否只比较包名
	 * @return true - 前台是指定类型的应用
	 */
	public static boolean checkTopTask(Context mContext,int paramCheck,boolean onlyPackagenameCheck){
		// The alarm and call checks both run when both flags are set, and either match makes the
		// result true. With onlyPackagenameCheck, only packages are compared; break leaves the
		// inner loop only, but the result is already true.
		boolean topApp = false;
		ArrayList<ShortCutBaseInfo> infos = getTopPackageInfo(mContext,0);
		if((paramCheck & CHECKFLAG_ALARM) > 0){
			ArrayList<ShortCutBaseInfo> shortCutInfos = getAlarmInfo(mContext);
			if(onlyPackagenameCheck){
				for (ShortCutBaseInfo baseInfo : shortCutInfos) {
					for (ShortCutBaseInfo topInfo : infos) {
						if(isTargetPackage(baseInfo, topInfo)){
							topApp = true;
							break;
						}
					}
				}
			}else if(isTargetApp(shortCutInfos, infos)){
				topApp = true;
			}
		}
		
		if((paramCheck & CHECKFLAG_CALL) > 0){
			ArrayList<ShortCutBaseInfo> shortCutInfos = getAdapterData(mContext, AdapterType.CALL_SCREEN);
			// addAll copies references, so resetExceptState sets isExcept on the same objects that
			// infos holds. The call check below therefore sees the marks, while the alarm check
			// above has already run without them.
			ArrayList<ShortCutBaseInfo> alarmApp = new ArrayList<ShortCutBaseInfo>();
			if(infos!=null){
				alarmApp.addAll(infos);
				resetExceptState(shortCutInfos, alarmApp);
			}
			if(onlyPackagenameCheck){
				for (ShortCutBaseInfo baseInfo : shortCutInfos) {
					for (ShortCutBaseInfo topInfo : infos) {
						if(isTargetPackage(baseInfo, topInfo)){
							topApp = true;
							break;
						}
					}
				}
			}else if(isTargetApp(shortCutInfos, infos)){
				topApp = true;
			}
		}
		return topApp;
	}
	
	
	
	/**
	 * 获得闹钟AdapterInfo
	 * @return
	 */
	public static ArrayList<ShortCutBaseInfo> getAlarmInfo(Context mContext){
		// Merges clock entries from resources, activities that resolve the alarm intent, and the
		// patterns "*clock*" and "*alarm*". Activity names are cleared on every entry, so
		// isTargetActivity accepts any activity and matching is by package only.
		ArrayList<ShortCutBaseInfo> alarmInfos = new ArrayList<ShortCutBaseInfo>();
		ArrayList<ShortCutBaseInfo> adapterData = getAdapterData(mContext, AdapterType.CLOCK);
		for (ShortCutBaseInfo shortCutBaseInfo : adapterData) {
			shortCutBaseInfo.clearActivityInfo();
			alarmInfos.add(shortCutBaseInfo);
		}
		Intent intent = null;
		// ACTION_SHOW_ALARMS exists from API 19; older releases query ACTION_SET_ALARM.
		if(Build.VERSION.SDK_INT >= 19 ){
			intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
		}else{
			intent = new Intent(AlarmClock.ACTION_SET_ALARM);
		}
		if(intent!=null){
			ArrayList<ShortCutBaseInfo> packageInfoByIntent = getPackageInfoByIntent(mContext, intent);
			if(packageInfoByIntent!=null && packageInfoByIntent.size()>0){
				for (ShortCutBaseInfo baseInfo : packageInfoByIntent) {
					baseInfo.clearActivityInfo();
					alarmInfos.add(baseInfo);
				}
			}
		}
		ShortCutBaseInfo shortcut = new ShortCutBaseInfo();
		shortcut.setPackageName("*clock*");
		alarmInfos.add(shortcut);
		shortcut = new ShortCutBaseInfo();
		shortcut.setPackageName("*alarm*");
		alarmInfos.add(shortcut);
		return alarmInfos;
	}
	
	
	
	/***
	 * 内置返回数据类型枚举
	 */
	public static enum AdapterType{
		/**
		 * Selects which resource list getAdapterData reads; NONE yields an empty list.
		 */
		NONE , CALL_SCREEN, CACULATOR,CLOCK , CAMERA
	}
	
	/**
	 * 获得适配列表接口
	 * @param mContext
	 * @param type
	 */
	public static ArrayList<ShortCutBaseInfo> getAdapterData(Context mContext,AdapterType type){
		ArrayList<ShortCutBaseInfo> returnValue = new ArrayList<ShortCutBaseInfo>();
		switch (type) {
		case CALL_SCREEN:
			// decodeAdapterInfo returns null for an empty array, which is why each case checks
			// before adding.
			ArrayList<ShortCutBaseInfo> mCallScreenInfos = decodeAdapterInfo(mContext, R.array.CallScreen);
			if(mCallScreenInfos!=null && mCallScreenInfos.size()>0){
				returnValue.addAll(mCallScreenInfos);
			}
			
			// Activities that resolve ACTION_CALL_BUTTON are added flagged except. In
			// resetExceptState they mark matching foreground entries, so those entries cannot
			// count as a call screen.
			ArrayList<ShortCutBaseInfo> packageInfoByIntent = getPackageInfoByIntent(mContext, new Intent(Intent.ACTION_CALL_BUTTON));
			if(packageInfoByIntent!=null && packageInfoByIntent.size()>0){
				for (ShortCutBaseInfo shortCutBaseInfo : packageInfoByIntent) {
					shortCutBaseInfo.isExcept = true;
					returnValue.add(shortCutBaseInfo);
				}
			}
			break;
		case CACULATOR:
			ArrayList<ShortCutBaseInfo> mCaculatorInfo = decodeAdapterInfo(mContext, R.array.Caculator);
			if(mCaculatorInfo!=null && mCaculatorInfo.size()>0){
				returnValue.addAll(mCaculatorInfo);
			}
			
			break;
		case CLOCK:
			ArrayList<ShortCutBaseInfo> mClockInfo = decodeAdapterInfo(mContext, R.array.Clock);
			if(mClockInfo!=null && mClockInfo.size()>0){
				returnValue.addAll(mClockInfo);
			}
			break;

		case CAMERA:
			ArrayList<ShortCutBaseInfo> mCamera = decodeAdapterInfo(mContext, R.array.Camera);
			if(mCamera!=null && mCamera.size()>0){
				returnValue.addAll(mCamera);
			}
			break;
		default:
			break;
		}
		
		return returnValue;
	}

	/**
	 * 解析文件
	 * @param mContext
	 * @param id 资源id
	 */
	private static ArrayList<ShortCutBaseInfo> decodeAdapterInfo(Context mContext,int id){
		ArrayList<ShortCutBaseInfo> data = null;
		if(mContext!=null && mContext.getResources()!=null){
			String[] resources = mContext.getResources().getStringArray(id);
			if(resources!=null && resources.length!= 0){
				data = new ArrayList<ShortCutBaseInfo>();
				for (String s : resources) {
					if(s!=null){
						ShortCutBaseInfo baseInfo  = new ShortCutBaseInfo();
						if(s.startsWith("!")){
							s = s.replace("!", "");
							baseInfo.isExcept = true;
						}
						if(s.contains("/")){
							String[] split = s.split("/");
							baseInfo.setPackageName(split[0].trim());
							if(split[1].contains(";")){
								String[] splits = split[1].split(";");
								for (String act : splits) {
									baseInfo.addActivityInfo(act.trim());
								}
							}else{
								baseInfo.addActivityInfo(split[1].trim());
							}
						}else{
							baseInfo.setPackageName(s.trim());
						}
						data.add(baseInfo);
					}
				}
			}
		}
		return data;
	}
	
	
	/**
	 * 验证设备是否开启浮窗
	 * @param context
	 * @return
	 */
	public static boolean checkFloatIsOpen(Context context) {
		// When AdaptationFloatUtil.adaptMiui is true, API 19 and later need
		// PermsCheckUtils.checkOp(context, 24), and older releases pass. Otherwise, releases below
		// 19 pass, 19–20 pass, and 21 and later need op 24. On 19 and later, a manufacturer string
		// containing the listed substring gives false.
		boolean returnFlag = false;
		if (AdaptationFloatUtil.adaptMiui(context, false)) {
			if (Build.VERSION.SDK_INT >= 19) {
				if (PermsCheckUtils.checkOp(context, 24)) {
					returnFlag = true;
				}
			} else {
				returnFlag = true;
			}
		}else {
			if (Build.VERSION.SDK_INT >= 19) {//4.4以上
				String lowManufacturer = Build.MANUFACTURER + "";
				if (lowManufacturer.toLowerCase().contains("ouki")) {
					
				} else if (Build.VERSION.SDK_INT >= 21) {
					returnFlag = PermsCheckUtils.checkOp(context, 24);
				}else{
					returnFlag = true;
				}
			}else{
				returnFlag = true;
			}
		}
		return returnFlag;
	}
	
	
	/**
	 * 检查是否直接开启悬浮锁屏
	 */
	public static boolean isFloatLock(Context context) {
		// Starts from the saved float-lock setting. Unless isAllFloat is set, a secure system
		// keyguard on API 21 and later turns it off.
		boolean settingsOpenFloatLock = SettingsConfig.getInstance(context).getSettingsOpenFloatLock();
		boolean isAllFloat = SettingsConfig.getInstance(context).getBoolean("isAllFloat", false);
		if (!isAllFloat) {
			if (Build.VERSION.SDK_INT >= 21 && isAndroidSystemPwd(context)) {
				settingsOpenFloatLock = false;
			}
		}
		if (settingsOpenFloatLock) {
			// The adaptMiui branch returns early with the op 24 result on API 19 and later, so the
			// manufacturer check below never applies to it.
			if (AdaptationFloatUtil.adaptMiui(context, false)) {
				if (Build.VERSION.SDK_INT >= 19) {
					if (PermsCheckUtils.checkOp(context, 24)) {
						return true;
					} else {
						return false;
					}
				} else {
					return true;
				}
			}
		}
		// Example: setting on, API 23, no secure keyguard, adaptMiui false, op 24 denied gives
		// false.
		if (settingsOpenFloatLock && Build.VERSION.SDK_INT >= 19) {
			String lowManufacturer = Build.MANUFACTURER + "";
			if (lowManufacturer.toLowerCase().contains("ouki")) {
				Log.e(TAG, " lowManufacturer.contains ouki ");
				settingsOpenFloatLock = false;
			} else if (Build.VERSION.SDK_INT >= 21) {
				if ( PermsCheckUtils.checkOp(context, 24)) {

				} else {
					settingsOpenFloatLock = false;
				}
			}
		}
		return settingsOpenFloatLock;
	}
	
	/**
	 * 检查是否设置了安卓的锁屏密码
	 * @param context
	 * @return
	 */
	public static boolean isAndroidSystemPwd(Context context){
		return KeyGuardLocker.getInstance(context).isKeyguardSecure(context);
	}
	
	/**
	 * 是否处于键盘锁受限输入模式
	 * @param context
	 * @return
	 */
	public static boolean inKeyguardRestrictedInputMode(Context context) {
		return KeyGuardLocker.getInstance(context).inKeyguardRestrictedInputMode();
	}
    
	/**判断用户是否已经打开了权限 
     */  
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static boolean isUsageStatsOpened(Context context) {
    	boolean flag = false;
    	Log.d("isUsageStatsOpened","opencheck");
        // Checks only on API 21 and later, and only when BranchUtil.isSEM is true; otherwise the
        // result is false. Access counts as granted when the query for the last 10 minutes returns
        // any stats, because without access the list comes back empty.
        if (Build.VERSION.SDK_INT >= 21) {
            if (!BranchUtil.isSEM(context)) {
            	Log.d("isUsageStatsOpened","opencheck false");
			}else{
				try {
					long cur_time = System.currentTimeMillis() ;
					UsageStatsManager usageStatsManager = (UsageStatsManager) context.
							getSystemService(sUsageStatsName);
					List<UsageStats> lUsageStatsList = usageStatsManager.queryUsageStats(
							UsageStatsManager.INTERVAL_DAILY, cur_time-1000 * 60 * 10,
							cur_time);
					if(lUsageStatsList != null && !lUsageStatsList.isEmpty()){
						return true;
					}else{
						flag = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
        }
		return flag;

    }
    
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getTopTaskPkgNameForUsageStats(Context context,long startTime){
		try {
			// Below API 21, returns the process name of the first running process.
			if (Build.VERSION.SDK_INT < 21) {
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.RunningAppProcessInfo packageInfo = manager.getRunningAppProcesses().get(0);
				return packageInfo.processName;
			}
			
			UsageStatsManager usageStatsManager = (UsageStatsManager) context.
					getSystemService(sUsageStatsName);
			long cur_time = System.currentTimeMillis() ;
			// A startTime of 0 or less uses the last 10 minutes (600000 ms).
			List<UsageStats> lUsageStatsList = usageStatsManager.queryUsageStats(
			         UsageStatsManager.INTERVAL_DAILY, startTime>0?startTime:cur_time-1000 * 60 * 10,
			         cur_time);
			if(lUsageStatsList != null && lUsageStatsList.size()>0){
				// Keyed by last-used time, so lastKey gives the most recently used package; when
				// two entries share a time, the later one in the list wins. Returns "" when there
				// are no stats or on any exception.
				SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
            	for (UsageStats usageStats : lUsageStatsList) {
					mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
				}
            	if (!mySortedMap.isEmpty()) {
					return mySortedMap.get(mySortedMap.lastKey())
							.getPackageName();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String getLauncherTopApp(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
                return runningTaskInfos.get(0).topActivity.getPackageName();
            } else {
                return "";
            }
        } else {
            // Scans usage events from the last 10 s (10000 ms) and keeps the package of the last
            // MOVE_TO_FOREGROUND event; returns "" when there is none.
            long ts = System.currentTimeMillis();
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            UsageEvents.Event event = new UsageEvents.Event();
            UsageEvents usageEvents = usageStatsManager.queryEvents(ts - 10000, ts);
            String topActivity = "";
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    topActivity = event.getPackageName();
                }
            }
            if (!TextUtils.isEmpty(topActivity))
                return topActivity;
            return "";
        }
    }

    /**
     * 判断是不是api14以下的版本
     */
    public static boolean isLowVersionSystem() {
        // True below API 14.
        if (Build.VERSION.SDK_INT < 14) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * 设置设置的微信红包副屏通知屏蔽时段
     *
     * @return true 当前时间段，屏蔽微信红包通知
     */
    public static boolean isWXRedPocketDisable(Context context) {
        // Times are HHMM integers: now = hours*100 + minutes, so 22:30 becomes 2230. Defaults come
        // from resources and are overridden by SettingsConfig.
        boolean disable = false;
        // 判断开关时间是否开启
        boolean def = context.getResources().getBoolean(R.bool.settings_we_chat_red_pocket_disable_time);
        boolean switchButton = SettingsConfig.getInstance(context).getBoolean("settings_we_chat_red_pocket_disable_time", def);
        if (switchButton) {
            int maxDefault = context.getResources().getInteger(R.integer.settings_we_chat_red_pocket_disable_time_end);
            // 限制时间，结束时间
            int max = SettingsConfig.getInstance(context).getInt("settings_we_chat_red_pocket_disable_time_end", maxDefault);
            int minDefault = context.getResources().getInteger(R.integer.settings_we_chat_red_pocket_disable_time_start);
            // 限制时间，起始时间
            int min = SettingsConfig.getInstance(context).getInt("settings_we_chat_red_pocket_disable_time_start", minDefault);
            // 现在时间
            Date date = new Date();
            int now = date.getHours() * 100 + date.getMinutes();
            // 在限制区间内
            if (max > min) {
                if (now >= min && now <= max) {
                    disable = true;
                }
            } else {
                // With max < min, the window crosses midnight: min 2300 and max 700 disable at
                // 2330 and at 0600. Equal bounds never disable.
                if (max < min) {
                    if (now >= min || now <= max) {
                        disable = true;
                    }
                }
            }
        }
        return disable;
    }
    /**
     * 判断当前是否处于通话或语音状态
     * @return
     */
    public static boolean isAppVoice(Context context) {
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // True in call or communication mode, or in normal mode when the speakerphone is on
            // and music is active; any exception gives false.
            int mode = am.getMode();
            boolean changed = false;
            if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
                changed = true;
            } else if (mode == AudioManager.MODE_NORMAL) {
                boolean e1 = am.isSpeakerphoneOn();
                boolean e2 = am.isMusicActive();
                if (e1 && e2) {
                    changed = true;
                }
            }
            if (changed) {
                return changed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
