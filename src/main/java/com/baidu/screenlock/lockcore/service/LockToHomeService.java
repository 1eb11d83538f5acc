/*
 * Short-lived service that reads a command from the cmdType extra of its start intent and carries
 * it out: toggling debug mode, setting the theme skin, starting, stopping or restarting
 * LockService, storing first-network and ad settings, opening a push notification, switching the
 * lock wallpaper type, showing the lock view, or marking the background for recreation. Command
 * names are matched ignoring case, and an unknown or missing cmdType does nothing. Exceptions from
 * a command are caught and printed. Every start ends with stopSelf, so the service does not keep
 * running between commands.
 */
package com.baidu.screenlock.lockcore.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.LockSDK;
import com.baidu.screenlock.background.controller.BackgroundController;
import com.baidu.screenlock.core.common.pushmsg.PushInfo;
import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockanalytics.LockNdAnalytics;
import com.baidu.screenlock.lockanalytics.LockNdAnalyticsConstant;
import com.baidu.screenlock.lockcore.activity.mini.LockMiniUtil;

/**
 * 用于通知打开/关闭锁屏服务的服务
 * 
 *
 */
public class LockToHomeService extends Service{
    private static final String TAG = "LockToHomeService";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
    @Override
    public void onCreate() {
    	Log.d(TAG, "LockToHomeService onCreate...");
    	super.onCreate();
    }

    
    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "LockToHomeService onStart...");
        super.onStart(intent, startId);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Log.d(TAG, "LockToHomeService onStartCommand...");
    	// With a null intent no command runs; only stopSelf is reached.
    	if (intent != null) {
    		String cmdType = intent.getStringExtra("cmdType");
    		if(cmdType!=null){
    			Log.d(TAG, "LockToHomeService onStartCommand...cmdType="+cmdType);
				try {
					if ("toDebug".equalsIgnoreCase(cmdType)) {
						LockAPI.isLockDebug = intent.getBooleanExtra("isDebugMode", false);
						Log.d(TAG, "LockToHomeService onStartCommand...isDebugMode=" + LockAPI.isLockDebug);
					}else if ("setSkinPath".equalsIgnoreCase(cmdType)) {
						String themeid = intent.getStringExtra("themeid");
						String skinPath = intent.getStringExtra("skinPath");
						LockMiniUtil.isfirstCreate = true;
						LockService.updateThemePathForZns(themeid, skinPath);
					} else if ("start".equalsIgnoreCase(cmdType)) {
						handleStartLockService();
					} else if ("stop".equalsIgnoreCase(cmdType)) {
						handleStopLockService();
					} else if ("reStart".equalsIgnoreCase(cmdType)) {
						LockerMgr.reStartLockService(getApplicationContext());
					} else if("setLockFirstNonwifiNetworkConnectedTime".equalsIgnoreCase(cmdType)){
						long firstTime = intent.getLongExtra("firstTime", 0L);
						// Zero or negative values are ignored, including the default 0 used when
						// the extra is missing.
						if(firstTime>0L){
							SettingsConfig.getInstance(getApplicationContext()).setNoWifiFirstTime(firstTime);
						}
					} else if("open_sysbar_pushinfo".equalsIgnoreCase(cmdType)){
						PushInfo info = (PushInfo)intent.getSerializableExtra("pushInfo");
						// notifyId defaults to 0, and only positive ids are cancelled.
						int notifyId = intent.getIntExtra("notifyId", 0);
						if(info != null){
							try{
								PushManager.PushParserType.LOCK_SCREEN.getParser().open(this, info, false);
								// Runs only after open returns normally; if open throws, the push
								// id is not disabled and the notification is not cancelled.
								PushManager.disablePushId(this, info);
								if(notifyId > 0){
									NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
									nm.cancel(notifyId);
								}
								// The analytics label is the lock config package name, with -pwd
								// appended when an Android system password is set.
								String cmdTag = LockerMgr.isAndroidSystemPwd(getApplicationContext()) ? "-pwd" : "";
								LockNdAnalytics.onEvent(getApplicationContext(), LockNdAnalyticsConstant.SubmitType.EVENT_OPEN_SYSBAR_PUSH, LockAPI.getLockCfgPackageName(this) + cmdTag);							
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					} else if("setLockFirstNonwifiNetworkConnectedAdState".equalsIgnoreCase(cmdType)){
						// A missing extra counts as true and stores 1; false stores 3.
						boolean adShowState = intent.getBooleanExtra("adShowState", true);
						if(adShowState){
							SettingsConfig.getInstance(getApplicationContext()).setAdSetFromLauncher(1);
						}else{
							SettingsConfig.getInstance(getApplicationContext()).setAdSetFromLauncher(3);
						}
					} else if("applyCustomBackground".equalsIgnoreCase(cmdType)){//设置自定义图片作为锁屏背景
						String backgoundName= intent.getStringExtra("customBGName");
						String backgoundBundle= intent.getStringExtra("customBGBundle");
						handleApplyLockCustomBackground(backgoundName,backgoundBundle);					
					} else if("applyChangeBackground".equalsIgnoreCase(cmdType)){//		换背景为锁屏背景
						SettingsConfig.getInstance(getApplicationContext()).setLockWallpaperType("settings_changing_background");
					} else if("showLockerView".equalsIgnoreCase(cmdType)){//直接启动蒙版						
						// The lock view is started before the lock is switched on and LockService
						// is started.
						handleShowLockView();
						handleStartLockService();
					} else if("forceRecreate".equalsIgnoreCase(cmdType)){
						BackgroundController.setNeedRecreate(true);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
        }
    	// Stops the service after every command, whether or not it was handled.
    	this.stopSelf();
    	return super.onStartCommand(intent, flags, startId);
    }
 
    private void handleApplyLockCustomBackground(String backgoundName, String backgoundBundle) {
    	// A null or empty name leaves every setting unchanged.
    	if(!TextUtils.isEmpty(backgoundName)){
    		SettingsConfig config = SettingsConfig.getInstance(getApplicationContext());
			String preName = config.getCustomizeBackgroundName();
			// Recreation is flagged only when the new name differs from the stored one, e.g.
			// stored "a" and new "b". The wallpaper type, name and parameters are written in
			// either case.
			if(TextUtils.isEmpty(preName) || !preName.equals(backgoundName)){
				//不同背景才需要重现build
				BackgroundController.setNeedRecreate(true);
			}
			config.setLockWallpaperType("settings_custom_background");
			config.setCustomizeBackgroundName(backgoundName);
			config.setCustomizeBackgroundParam(backgoundBundle);
		}
	}


	private void handleStartLockService() {
		try {	
			// SDK init and setOpenLock(true) run before LockService starts. An exception at any
			// step skips the remaining steps and is only printed.
			LockSDK.getInstance(getApplication()).init();
			SettingsConfig.getInstance(getApplicationContext()).setOpenLock(true);
			Intent intent = new Intent(getApplicationContext(), LockService.class);
			getApplicationContext().startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}

	/**
	 * 关闭锁屏服务
	*/
	private void handleStopLockService() {
		try {  
			// BootReceiver reads this flag through getOpenLock to decide whether to act on system
			// broadcasts; it is cleared before the service is stopped.
			SettingsConfig.getInstance(getApplicationContext()).setOpenLock(false);
			Intent intent = new Intent(getApplicationContext(), LockService.class);
			getApplicationContext().stopService(intent); 
		} catch (Exception e) {
			e.printStackTrace();
		}   
	}
	
	/**
	 * 直接显示蒙版
	 */
	private void handleShowLockView() {
		LockerMgr.startLocker(LockToHomeService.this, true);
	}
}
