/*
 * Exchanges broadcasts with a home-launcher plugin whose action names all begin with
 * HOME_PLUGIN_PKGNAME. Static helpers announce the lock state or the default home component. As a
 * BroadcastReceiver the class answers an ASK broadcast with an ANSWER broadcast. That answer
 * carries the default launcher from SettingsConfig and the SystemKeyReceiver.isActive flag.
 * getLauncherPkgName resolves the current home activity through PackageManager.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;

public class HomeKeyHelperUtil extends BroadcastReceiver {
	
	public static final String HOME_PLUGIN_PKGNAME = "com.baidu.screenlock.homeplugin";
	public static final String HOME_PLUGIN_PKGNAME_91Launcher = "com.nd.android.pandahome2";
	
	/**
	 * Each action is the plugin package plus a suffix, so the sender and the plugin must use the
	 * same strings for the broadcasts to match.
	 */
	public static final String ACTION_LOCKSCREEN_SWITCH = HOME_PLUGIN_PKGNAME + ".LOCKSWITCH";	//锁屏开启禁止切换 
	public static final String ACTION_LOCKSCREEN_LOCKSTATE = HOME_PLUGIN_PKGNAME + ".LOCKSTATE";	//锁屏状态
	public static final String ACTION_LOCKSCREEN_ASK = HOME_PLUGIN_PKGNAME + ".LOCKASK";	//询问
	public static final String ACTION_LOCKSCREEN_ANSWER = HOME_PLUGIN_PKGNAME + ".LOCKANSWER";	//回应
	
	public static final String ACTION_LOCKSCREEN_HOME_PACKAGE  = HOME_PLUGIN_PKGNAME  + ".UPDATE_HOME_PACKAGE"; // 桌面措施变化
	
	/**
	 * Same string as the platform's Intent.ACTION_SHUTDOWN.
	 */
	public static final String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";//关机
	
	public static final String PARM_lockswitch = "lockswitch";
	public static final String PARM_lockstate = "lockstate";
	public static final String PARM_pkgName = "pkgName";
	public static final String PARM_className = "className";
	
	/**
	 * @describe 发送广播，告知桌面启动器锁屏状态
	 *                   启动=true，停止=false
	 */
	public static void sendLockStateBroadcast(Context context, boolean lockstate) {
		try {
			Log.e("HomeKeyHelperUtil", "isActive="+lockstate);
			//广播
			Intent intent = new Intent(ACTION_LOCKSCREEN_LOCKSTATE);
			intent.putExtra(PARM_lockstate,lockstate);
			context.sendBroadcast(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 发送广播，告知默认桌面的包名和类名
	 * @param context
	 * @param componentName
	 */
	public static void  sendLockStateBroadcast(final Context context,final ComponentName componentName){
		try {
			//广播
			Intent intent = new Intent(ACTION_LOCKSCREEN_HOME_PACKAGE);
			intent.putExtra(PARM_pkgName,componentName.getPackageName());
			intent.putExtra(PARM_className,componentName.getClassName());
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @describe 响应启动器询问锁屏状态广播
	 */
	public static void answerLockStateBroadcast(Context context) {
		try {
			Intent intent = new Intent(ACTION_LOCKSCREEN_ANSWER);
			
			ComponentName defaultLaucher = SettingsConfig.getInstance(context).getDefaultLauncher();
			// The package and class extras are added only when a default launcher is known;
			// otherwise the answer carries just the lock state.
			if(defaultLaucher!=null){
				intent.putExtra(PARM_pkgName, defaultLaucher.getPackageName());
				intent.putExtra(PARM_className, defaultLaucher.getClassName());
				
			}
			
			
			// Reports the static flag as it is at this moment and sends no stored value.
			intent.putExtra(PARM_lockstate, SystemKeyReceiver.isActive);
			context.sendBroadcast(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**********获取桌面包名**********/
	/**
	 * @describe 根据PackageManager获取当前的Launcher的包名
	 * @return 如果没有获取到，则返回空，否则返回包名
	 */
	public static  String getLauncherPkgName(Context mcontext){
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo homeInfo = mcontext.getPackageManager().resolveActivity(homeIntent, 0);
		// When no default home is chosen, resolution returns the system chooser, whose package is
		// "android"; that case and a missing activityInfo both give null.
		if(homeInfo.activityInfo!=null && !homeInfo.activityInfo.packageName.equals("android")){
			return homeInfo.activityInfo.packageName;
		}
		return null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.e("HomeKeyHelperUtil", "action=="+action);
		// Other actions are only logged.
		if (ACTION_LOCKSCREEN_ASK.equals(action)) {
			/*响应启动器询问锁屏状态广播*/
			answerLockStateBroadcast(context);
		} 
	}
}
