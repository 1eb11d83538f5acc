/*
 * Broadcast receiver that reacts to boot, Wi-Fi state, connectivity, user-present and other system
 * actions. It sets the static isStart flag when a boot, Wi-Fi or connectivity action arrives
 * within the first 100 seconds of uptime while the lock is off, and it records the first network
 * day on network changes. When the lock is enabled in SettingsConfig, it may start LockService and
 * then run work for the specific action. On user present it re-enables the keyguard and, on
 * Lollipop and later, schedules a retrying task that disables the keyguard once restricted input
 * mode has ended.
 */
package com.baidu.screenlock.lockcore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.service.KeyGuardLocker;
import com.baidu.screenlock.core.lock.settings.NetConfigManager;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockcore.lockview.FloatCardManager;
import com.baidu.screenlock.lockcore.service.LockService;
import com.baidu.screenlock.lockcore.service.LockerMgr;
import com.baidu.screenlock.util.BranchUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;

/**
 * 系统开机自动启动锁屏服务
 *
 */
public class BootReceiver extends BroadcastReceiver {

	private static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	private static final String PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
	private static final String RESTART_SERVICE = "action.restart.UpdateService";
	private static final String USER_PRESENT = "android.intent.action.USER_PRESENT";
	private static final String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
	
	/**
	 * 开机启动标志位
	 */
	public static boolean isStart = false; 
	/**
	 * Bound to the looper of the thread that creates the receiver. disableRunnable keeps the
	 * pending task so that a new user-present event can cancel it before posting another.
	 */
	private Handler handler = new Handler();
	private Runnable disableRunnable = null;
	
	public void onReceive(final Context context, Intent intent) {
		boolean isOpenLock = SettingsConfig.getInstance(context).getOpenLock();
		String action = intent.getAction();
		Log.e("BootReceiver", "LockSDK\u3000isStart ---> " + isOpenLock + "==" + action);
		if ((BOOT_COMPLETED.equals(action)
				|| WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)//wifi有效性变化
				|| ConnectivityManager.CONNECTIVITY_ACTION.equals(action))//连接性变化
				&& !isOpenLock
				&& SystemClock.elapsedRealtime() / 1000 < 100
				&& !isStart) {
			// This receiver never sets the flag back to false.
			isStart = true;
		}
        //wifi状态变化，网络变化，设置初始化时间
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)//wifi有效性变化
				|| ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {//连接性变化
        	// 此处初始化第一次网络连接的时间
        	LockAPI.initSetFirstNetDay(context);
        }
		if(isOpenLock){		
			// LockService is started only for these device cases and only when no Android system
			// password is set; a failing startService is ignored.
			if ((LockAPI.isCaseManufacturer() || BranchUtil.isSEM(context))
					&& !LockerMgr.isAndroidSystemPwd(context)) {
				try {
					context.startService(new Intent(context, LockService.class));
				} catch (Exception e) {

				}
			}
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)//wifi有效性变化
					|| ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {//连接性变化
				// Net configs are fetched only on their first load and only while Wi-Fi is
				// enabled.
				if (NetConfigManager.isFirstLoadNetHwImg(context)) {
					if (LockTelephoneTool.isWifiEnable(context)) {
						NetConfigManager.updateNetConfigs(context);
					}
				}
			}else if(RESTART_SERVICE.equals(action)) {

			}else if(BOOT_COMPLETED.equals(action)) {				
				// Writes a fixed marker under settings_config_dx_lock_pkg on each boot.
				SettingsConfig.getInstance(context).setString("settings_config_dx_lock_pkg", "no_lock_screen");
			} else if(ACTION_SHUTDOWN.equals(action)) {

			} else if(USER_PRESENT.equals(action)) {
				//解锁之后
				try {
					KeyGuardLocker keyguardLock = KeyGuardLocker.getInstance(context);
					// Re-enables the system keyguard first; the delayed task below disables it
					// again once the device has left restricted input mode.
					keyguardLock.reenableKeyguard();
					if (!LockerMgr.isAndroidSystemPwd(context) && isOpenLock ) {
			        	PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			        	if(powerManager.isScreenOn()){
			        		//在主线程中进行key的操作，延迟1000ms。
			        		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			        			// Cancels the task from an earlier event, so only one retry chain
			        			// is pending on this handler.
			        			if(disableRunnable !=null){
			        				handler.removeCallbacks(disableRunnable);
			        			}
			        			disableRunnable = new Runnable() {
			    					@Override
			    					public void run() {
			    						if(!LockControl.inKeyguardRestrictedInputMode(context)){
			    							KeyGuardLocker keyguardLock = KeyGuardLocker.getInstance(context);
			    							keyguardLock.disableKeyGuard();
							        	}else{
											// While the device is still in restricted input mode
											// and no system password is set, the task reposts
											// itself every 1000 ms. With a system password it
											// stops without disabling the keyguard.
											if(!LockerMgr.isAndroidSystemPwd(context)){
												handler.removeCallbacks(disableRunnable);
												handler.postDelayed(disableRunnable, 1000);
												return ;
											}
				        				}
			    					}
			    				};			    				
			    				handler.postDelayed(disableRunnable, 1000);
			        		}
			        	}
			        }
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs on every user-present event, even if the keyguard steps above threw.
				FloatCardManager.removeCardView();
			} else if(PACKAGE_REMOVED.equals(action)) {
			}
		}
	}
}
