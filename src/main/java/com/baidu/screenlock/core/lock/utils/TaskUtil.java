/*
 * Decides whether an alarm or clock app is in the foreground, and helps with the usage-access
 * settings that the newer path relies on. Before Lollipop it reads the top activity of the running
 * tasks through ActivityManager. From Lollipop on it asks LockControl for the top package name
 * from usage stats. Both paths judge the names by substring and report a positive result to
 * HiAnalytics. The remaining methods test whether the usage-access settings screen resolves and
 * open it.
 */
package com.baidu.screenlock.core.lock.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;

import java.util.List;

public class TaskUtil {
    public static final String sUsageStatsName = "usagestats";
	
	/**
	 * 获得TASK 栈顶的activity  判断是否闹钟页面
	 * 
	 * @param context  context
	 * @return true 是闹钟页面 false 不是 
	 */
	public static boolean isTaskTopAlarm(Context context){
	    // The source is picked by API level; the usage-stats path yields only a package name, so
	    // only that name is matched there.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		return isTaskTopAlarmAfter21(context);
	    } else {
            return isTaskTopAlarmBefore21(context);
	    }
    }
	
	private static boolean isTaskTopAlarmBefore21(Context context){
	    boolean isAlarm = false;
	    try {
            // On Meizu, positions 0 and 1 are tried, and the loop stops at the first alarm match;
            // elsewhere only position 0 is read.
            if (GuideUtil.isMeiZu()) {
                for (int i = 0; i < 2; ++i) {
                    ComponentName top = getTaskTopActivity(context, i);
                    if(null != top){
                        isAlarm = isAlarmString(top.getPackageName(), top.getClassName());
                        if (isAlarm) {
                            break;
                        }
                    }
                }
            } else {
                ComponentName top = getTaskTopActivity(context);
                if(null != top){
                    isAlarm = isAlarmString(top.getPackageName(), top.getClassName());
                }else{
                    // When there is no top activity, the method returns false without submitting
                    // the analytics event.
                    return isAlarm;
                }
            }
            if(isAlarm){
                HiAnalytics.instance(context).submitEvent(context,39500202,"1");
            }
        } catch (Exception e) {
            // Index errors from asking for a task position beyond the returned list are swallowed
            // silently. Other exceptions are printed, and the method returns whatever isAlarm held
            // at that point.
            if(!(e instanceof IndexOutOfBoundsException)){
                e.printStackTrace();
            }
            
        }
        return isAlarm;
	}

	private static boolean isTaskTopAlarmAfter21(Context context) {
	    boolean isAlarm = false;
        try {
            String name = getTopTaskPkgNameForUsageStats(context);
            // A null or empty name is skipped by isAlarmString, which gives false.
            isAlarm = isAlarmString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(isAlarm){
            HiAnalytics.instance(context).submitEvent(context,39500202,"1");
        }
        return isAlarm;
    }

    /**
     * Each name is lowercased and tested for "clock" or "alarm" anywhere inside it, and one hit is
     * enough. Null and empty entries are skipped. For example "com.android.deskclock" gives true
     * and "com.example.timer" gives false.
     */
    public static boolean isAlarmString(String... names) {
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (names[i] == null || names[i].equals("")) {
                    continue;
                }
                if (names[i].toLowerCase().contains("clock") || names[i].toLowerCase().contains("alarm")) {
                    return true;
                }
            }
        }
        return false;
    }
	
	/**
	 * 获得栈顶的Task 判断是否闹钟
	 * @param context context
	 * @return ComponentName 代表组件名称
	 * */
	public static ComponentName getTaskTopActivity(Context context) {
		return getTaskTopActivity(context,0);
	}
	
	/**
	 * 获得栈顶的Task 判断是否闹钟
	 * @param context context
	 * @param pos 代表第几个栈顶的activity
	 * @return ComponentName 代表组件名称
	 * */
	public static ComponentName getTaskTopActivity(Context context,int pos) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only one task is requested, and get(pos) throws IndexOutOfBoundsException when pos is
		// not below the returned size.
		List<RunningTaskInfo> runningTaskInfo=manager.getRunningTasks(1);
		RunningTaskInfo taskInfo = runningTaskInfo.get(pos);
		return taskInfo.topActivity;
	}
	
   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public static boolean isSupportUsageStats(Context context){
       if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
           return false;
       }
       boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // MATCH_DEFAULT_ONLY keeps only activities that accept the intent as a default launch;
            // if none resolves, the result stays false.
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
   
   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public static boolean isUsageStatsOpened(Context context){
       return LockControl.isUsageStatsOpened(context);
   }

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public static String getTopTaskPkgNameForUsageStats(Context context){
       return LockControl.getTopTaskPkgNameForUsageStats(context, 0L);
   }
   
   public static void adaptUsageStats(Context context , boolean north){
       adaptUsageStats(context , north , "guide_set_usage_stats");
   }
   public static void adaptUsageStats(Context context , boolean north , String type){
       // Below Lollipop the usage-access settings action does not exist, so nothing is started.
       if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
           return;
       }
       try {
           Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
           // NEW_TASK is required because the context may not be an Activity; starting an activity
           // from another kind of context without it throws.
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           context.startActivity(intent);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }
}
