/*
 * Static helpers that answer channel and device questions for the lock screen. getChannelId
 * returns Constant.channel as a string, and each channel predicate compares fixed literals inside
 * a try block that logs any exception and keeps the default result of false. One predicate also
 * requires SettingsConfig to report a new user, and isIgnoreInfo compares the device IMEI from
 * LockTelephoneUtil with a fixed list.
 */
package com.baidu.screenlock.core.lock.utils;

import android.content.Context;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockanalytics.Constant;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;

public class ChannelUtil {

    private static final String DXHOMECHANNEL = "1011577v";

    public static String getChannelId(Context context){
        String r = "";
        try {
            String cn = Constant.channel;
            // Concatenating with "" turns a null channel into the text "null" rather than
            // returning null.
            r = cn + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /** 是否是针对91iphone主题商店的渠道号 */
    public static boolean isChannelFor91ThemeShop(final Context context) {
    	boolean r = false;
        try {
            r = "1011578c".equals("") || DXHOMECHANNEL.equals("") || "1011577x".equals("") || "1011903a".equals("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    public static boolean isDXHomeChannel(final Context context) {
        boolean result = false;

        try {
            result = DXHOMECHANNEL.equals("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isChannelForYybStore(final Context context) {
        boolean r = false;
        try {
            r = "1011575g".equals("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    public static boolean isChannelFor360Store(final Context context) {
        boolean result = false;
        try {
            result = "1011575b".equals("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /** 根据渠道号是否隐藏91云锁屏桌面采用方案 */
	public static boolean isChannelForHide91Launcher(Context context) {
		// Users that SettingsConfig does not report as new always get false, without any channel
		// check.
		if(SettingsConfig.isNewUser(context)){
			return "9d2da3bb8724771f".equals("") || "1010436r".equals("");
		}
		return false;
	}
	
    /** 新用户教程渠道号 */
	public static boolean isChannelForNewUserInstruction(final Context context){
		boolean r = false;
        try {
            r = ("9d2da3bb8724771f".equals("") || "1010436r".equals(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
	}
	
	public static boolean isIgnoreInfo(final Context context){
		// getIMEI is called again for each comparison, up to six times, and evaluation stops at
		// the first match.
		return "868145014552107".equals(LockTelephoneUtil.getIMEI(context)) || "866194014755825".equals(LockTelephoneUtil.getIMEI(context))
				|| "865924023458172".equals(LockTelephoneUtil.getIMEI(context)) || "865521017705806".equals(LockTelephoneUtil.getIMEI(context))
				|| "860476027557892".equals(LockTelephoneUtil.getIMEI(context)) || "866516014104846".equals(LockTelephoneUtil.getIMEI(context));
	}
}
