/*
 * Fetches a remote JSON configuration and copies its fields into SettingsConfig preferences,
 * throttled by a stored last-visit time. updateNetConfigsByTime compares the time elapsed since
 * the last successful fetch against a refresh interval that the server itself supplies. If the
 * interval has passed, it calls updateNetConfigs, which runs every NetConfigType on a background
 * thread. LockScreenConfig parses one JSON object through a fixed sequence of parse methods, each
 * writing its own keys, and PushInfo hands off to PushManager. Two keys written here, the refresh
 * interval and settings_resimg_lock_bg, are read back by the throttle and by isFirstLoadNetHwImg.
 */
package com.baidu.screenlock.core.lock.settings;

import android.content.Context;
import android.text.TextUtils;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.NewsAdPushUtil;
import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.integral.MemberintegralNetOptApi;
import com.baidu.screenlock.core.common.manager.LockAlarmManager;
import com.baidu.screenlock.core.common.net.AdNewListPositionManager;
import com.baidu.screenlock.core.common.net.ServerDetailResult;
import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.common.util.DigestUtils;
import com.baidu.screenlock.core.theme.util.HiLauncherThemeGlobal;
import com.baidu.screenlock.util.BranchUtil;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConfigManager {
	
	/**
	 * Interval in seconds (7200, two hours). It is used when no refresh time has been stored yet
	 * and when the server omits one, and it is multiplied by 1000 before being compared with
	 * millisecond clocks.
	 */
	public final static int DEFAULT_REFRESH_TIME = 60 * 60 *2; 
	
	/**
	 * With no stored visit time the old value is 0, so the first call always fetches. Otherwise,
	 * with the default 7200 s interval, a fetch starts once the gap reaches 7,200,000 ms. Math.abs
	 * means a clock set backwards by more than the interval also triggers a fetch.
	 */
	public static void updateNetConfigsByTime(final Context context){
		long oldVisitTime = SettingsConfig.getInstance(context.getApplicationContext()).getLong("settings_net_configs_visit_time", 0);
		long later = SettingsConfig.getInstance(context.getApplicationContext()).getLong("settings_net_configs_refresh_time", DEFAULT_REFRESH_TIME);
		long currentTime = System.currentTimeMillis();
		long realLater = Math.abs(currentTime - oldVisitTime);
		if(realLater >= later * 1000){
			updateNetConfigs(context);
		}
	}
	
	/**
	 * The application context is captured so the background task does not keep the caller's
	 * context alive. A null context is ignored.
	 */
	public static void updateNetConfigs(Context context) {
		if(context == null){
			return;
		}
		final Context netContext = context.getApplicationContext();
		LockThreadUtil.executeMore(new Runnable() {

			@Override
			public void run() {
				boolean success = false;
				// Each type is tried independently. An exception from one is printed and the loop
				// moves on, and NONE always reports false.
				for (NetConfigType type : NetConfigType.values()) {
					if (type != null) {
						try {
							if (type.getConfig(netContext)) {
								success = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The visit time advances only if at least one type succeeded, so a fully failed
				// round is retried on the next timed call rather than after a full interval.
				if(success){
					SettingsConfig.getInstance(netContext).setLong("settings_net_configs_visit_time", System.currentTimeMillis());
				}
			}

		});

	}
	
	/**
	 * A missing RefreshTime stores DEFAULT_REFRESH_TIME, while an explicit 0 is skipped and the
	 * previously stored interval stays in effect. The value is in seconds, matching the *1000 in
	 * updateNetConfigsByTime.
	 */
	private static void parseRefreshTime(Context context , JSONObject obj){
		if(obj == null){
			return;
		}
		try{
			long later = obj.optLong("RefreshTime", DEFAULT_REFRESH_TIME);
			if(later != 0){
				SettingsConfig.getInstance(context).setLong("settings_net_configs_refresh_time", later);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns true while no lock background URL has been stored, which updateResImg does only
	 * after a successful download. The SEM branch always answers false.
	 */
	public static boolean isFirstLoadNetHwImg(Context context) {
		if (BranchUtil.isSEM(context)) {
			return false;
		}
		return TextUtils.isEmpty(SettingsConfig.getInstance(context).getString("settings_resimg_lock_bg", ""));
	}

	/**
	 * Each constant is one source of remote data. updateNetConfigs iterates values(), so adding a
	 * constant also means handling it in getConfig, otherwise it falls through to false.
	 */
	private enum NetConfigType {
		LockScreenConfig, PushInfo, NONE;

		/**
		 * Returns whether this source fetched data. The result decides whether updateNetConfigs
		 * records the visit time.
		 */
		public boolean getConfig(Context context) {
			switch (this) {
			case LockScreenConfig:
				return getNetSettingConfig(context);
			case PushInfo:
				return PushManager.updatePushData(context);
			}
			return false;
		}
		
		/**
		 * Returns true as soon as the server sends a non-empty detailItem, even if building the
		 * JSONObject then throws, because that exception is caught before the return. Each parser
		 * catches its own exceptions, so one bad field does not stop the parsers after it.
		 * updateResImg may download and unzip a file synchronously, so the parsers after it wait
		 * for that.
		 */
		public boolean getNetSettingConfig(Context context) {
			ServerDetailResult data = MemberintegralNetOptApi.getCommonCfg_2002(context,
					LockAPI.getLockCfgPackageName(context));
			if (data != null && (!TextUtils.isEmpty((CharSequence) (data.detailItem)))) {
				try {
					// detailItem is treated as a JSON string. All parsers receive the same
					// top-level object and read their own keys from it.
					JSONObject jsonObj = new JSONObject((String) data.detailItem);
					parseRefreshTime(context , jsonObj);
					parseInstallSoftInfo(context, jsonObj);
					parseIncomeNotice(context, jsonObj);
					parseGuideSettingQuestions(context, jsonObj);
					parseWebTitleSubmit(context, jsonObj);
					parseLockXyLocationSubmit(context, jsonObj);
					parseLockRightCardRecAppNum(context, jsonObj);
					parseLockDefaultPoSubscription(context,jsonObj);
					parseSystemTrustList(context,jsonObj);
					parseOneKeyClean(context,jsonObj);
					parseOneKeAdShowTime(context, jsonObj);
					updateResImg(context, jsonObj);
					parsePushShowCfg(context,jsonObj);
					parseNewsExpandViewSwitch(context,jsonObj);
					parseNewsListADConfig(context,jsonObj);
					parseADGuideConfig(context, jsonObj);
					parseAdNewsRequestTimeArray(context , jsonObj);
					parseNetConfigAdNewsPushSwitch(context ,jsonObj);
					parseNetConfigSysbarNotificationSwitch(context , jsonObj);
					parseNetDayType(context , jsonObj);
					parseNeedSim(context ,jsonObj);
					parseRightLeftCardForPwd(context ,jsonObj);
					parseWebviewAddParam(context ,jsonObj);
					parseLockCardFloatParam(context ,jsonObj);
					parseBackgroundChangeRefreshTime(context,jsonObj);
					parseAutoWakeUpSwitch(context,jsonObj);
					parseAutoWakeUpPackages(context,jsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			return false;
		}

		
		/**
		 * Writes only when PushShowCfg is present, so an absent key keeps the previous value,
		 * unlike parseInstallSoftInfo, which clears it.
		 */
		private void parsePushShowCfg(Context context , JSONObject jsonObj){
			if(jsonObj == null || context == null){
				return;
			}
			try {
				JSONObject installObj = jsonObj.optJSONObject("PushShowCfg");
				if(installObj != null){
					SettingsConfig.getInstance(context).setPushShowCfg(installObj.toString());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * If the key is missing or is not an array, the stored value is reset to an empty string,
		 * so dropping the key on the server clears the local copy.
		 */
		private void parseInstallSoftInfo(Context context , JSONObject jsonObj){
			if(jsonObj == null){
				return;
			}
			try {
				JSONArray installObj = jsonObj.optJSONArray("InstallSoftInfo");
				if(installObj != null){
					SettingsConfig.getInstance(context).setInstallSoftInfo(installObj.toString());
				}else{
					SettingsConfig.getInstance(context).setInstallSoftInfo("");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Same clear-on-absence rule as InstallSoftInfo: a missing or non-object IncomeNotice
		 * stores an empty string.
		 */
		private void parseIncomeNotice(Context context , JSONObject jsonObj){
			if(jsonObj == null){
				return;
			}
			try {
				JSONObject noticeObj = jsonObj.optJSONObject("IncomeNotice");
				if(noticeObj != null){
					SettingsConfig.getInstance(context).setString("SETTINGS_INCOME_NOTICE", noticeObj.toString());
				}else{
					SettingsConfig.getInstance(context).setString("SETTINGS_INCOME_NOTICE", "");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private void parseGuideSettingQuestions(Context context ,JSONObject jsonObj){
			if(jsonObj == null){
				return;
			}
			try{
				SettingsConfig.getInstance(context).setString("SETTINGS_GUIDE_SETTING_QUESTION", "");
				// optString without a fallback gives an empty string for a missing key, so an
				// absent GuideSettingQuestion leaves "" stored, the same as the reset above.
				String subscription =jsonObj.optString("GuideSettingQuestion");
				if(subscription!=null){
					SettingsConfig.getInstance(context).setString("SETTINGS_GUIDE_SETTING_QUESTION", subscription);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private void parseWebTitleSubmit(Context context,JSONObject jsonObj){
			if(jsonObj == null ){
				return;
			}
			try{
				// Written as false first and then as the server flag, so the stored value ends up
				// as WebTitleSubmit, or false when the key is absent.
				SettingsConfig.getInstance(context).setBoolean("SETTINGS_WEBTITLE_SUMBIT", false);
				final boolean webtitleSumbit = jsonObj.optBoolean("WebTitleSubmit",false);
				SettingsConfig.getInstance(context).setBoolean("SETTINGS_WEBTITLE_SUMBIT", webtitleSumbit);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private void parseLockXyLocationSubmit(Context context,JSONObject jsonObj){
			if(jsonObj == null ){
				return;
			}
			try{
				// Same reset-then-write pattern as WebTitleSubmit. The stored flag follows
				// LockXyLocationSubmit, defaulting to false.
				SettingsConfig.getInstance(context).setBoolean("SETTINGS_LOCK_XY_LOCATION_SUMBIT", false);
				final boolean webtitleSumbit = jsonObj.optBoolean("LockXyLocationSubmit",false);
				SettingsConfig.getInstance(context).setBoolean("SETTINGS_LOCK_XY_LOCATION_SUMBIT", webtitleSumbit);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private void parseLockRightCardRecAppNum(Context context ,JSONObject jsonObj){
			if(jsonObj == null){
				return;
			}
			try{
				// Falls back to 2 when the key is missing or is not numeric.
				final int lockRightCardRecAppNum = jsonObj.optInt("LockRightCardRecAppNum",2);
				SettingsConfig.getInstance(context).setInt("SETTINGS_LOCK_RIGHT_CARD_RECAPPNUM", lockRightCardRecAppNum);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private void parseLockDefaultPoSubscription(Context context,JSONObject jsonObj){
			if(jsonObj == null){
				return;
			}
			try{
				String lockDefaultPoSubscription = jsonObj.optString("LockDefaultPoSubscription","");
				String installedPoSubscription = SettingsConfig.getInstance(context).getPoSubscription();
				// Only seeds a subscription when the server offers one and the user has none yet.
				// An existing subscription is never overwritten here.
				if(!LockStringUtil.isEmpty(lockDefaultPoSubscription) && LockStringUtil.isEmpty(installedPoSubscription)){
					SettingsConfig.getInstance(context).setPoSubscription(lockDefaultPoSubscription);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
		private void parseSystemTrustList(Context context , JSONObject jsonObj){
			if(jsonObj == null){
				return;
			}
			try{
				String list = jsonObj.optString("SystemTrustList","");
				// An empty or missing list leaves the previously stored trust list untouched.
				if(!LockStringUtil.isEmpty(list)){
					SettingsConfig.getInstance(context).setString("SETTINGS_NEED_TO_SET_SYSTEM_TRUST_LIST", list);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private void parseOneKeyClean(Context context , JSONObject jsonObj){
			if(jsonObj == null){
				return;
			}
			try{
				// Same clear-on-absence rule: a missing object stores an empty string.
				JSONObject data = jsonObj.optJSONObject("oneKeyCleanSetting");
				if(data != null){
					SettingsConfig.getInstance(context).setOneKeyCleanSetting(data.toString());
				}else{
					SettingsConfig.getInstance(context).setOneKeyCleanSetting("");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private void parseOneKeAdShowTime(Context context , JSONObject jsonObj){
			if(jsonObj == null){
				return;
			}
			try{
				// Falls back to 3 when absent.
				int time = jsonObj.optInt("oneKeyGuideAdShowTime",3);
				SettingsConfig.getInstance(context).setOneKeyGuideAdShowTime(time);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private static void parseNewsExpandViewSwitch( Context context , JSONObject jsonObj ){
			if(jsonObj == null){
				return;
			}
			try{
				// The fallback comes from a boolean resource, so builds can ship different
				// defaults while the server can still override them.
				boolean value =  jsonObj.optBoolean("newsExpandViewSwitch",context.getResources().getBoolean(R.bool.settings_news_expandview_switch));
				SettingsConfig.getInstance(context).setNewsExpandViewSwitch(value);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
		private static void parseNewsListADConfig(Context context, JSONObject jsonObj) {
			if(jsonObj == null)
				return ;
			try{
				// The whole top-level config is saved, not a sub-object, and
				// AdNewListPositionManager reads whatever fields it needs from it.
				String value = jsonObj.toString();
				AdNewListPositionManager.saveAdPostionData(context, value);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private static void parseADGuideConfig(Context context, JSONObject jsonObj) {
			if(jsonObj == null){
				return;
			}
			try{
				boolean value =  jsonObj.optBoolean("adGuide" ,context.getResources().getBoolean(R.bool.settings_adguide));
				SettingsConfig.getInstance(context).setAdGuide(value);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
		private static void parseAdNewsRequestTimeArray(Context context , JSONObject jsonObj){
			if(jsonObj == null){
				return;
			}
			try{
				final String requestTimeArray = jsonObj.optString("adNewsRequestTimeArray");
				// The existing alarm and the stored array are cleared first, so an empty or
				// missing adNewsRequestTimeArray leaves no alarm scheduled. A non-empty value is
				// stored and then setLockAlarm is called.
				LockAlarmManager.getInstance().cancel(context);
				SettingsConfig.getInstance(context).setAdNewsRequestTimeArray("");
				if (!LockStringUtil.isEmpty(requestTimeArray)) {
					SettingsConfig.getInstance(context).setAdNewsRequestTimeArray(requestTimeArray);
					NewsAdPushUtil.setLockAlarm(context);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private static void parseNetConfigAdNewsPushSwitch(Context context , JSONObject jsonObj){
			if (jsonObj == null) {
				return  ;
			}
			try{
				// Defaults to false when absent.
				boolean value = jsonObj.optBoolean("adNewsPushSwitch", false);
				SettingsConfig.getInstance(context).setNetConfigAdNewsPushSwitch(value);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private static void parseNetConfigSysbarNotificationSwitch(Context context, JSONObject jsonObj) {
			if (jsonObj == null) {
				return ;
			}
			try{
				// Defaults to true when absent, unlike the ad news push switch.
				boolean value = jsonObj.optBoolean("sysbarNotificationSwitch",true);
				SettingsConfig.getInstance(context).setNetConfigSysbarNotificationSwitch(value);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
		private static void parseNetDayType(Context context , JSONObject jsonObj){
			if (jsonObj == null) {
				return ;
			}
			try{
				// The default comes from LockAPI rather than a resource, so it follows the same
				// setting the rest of the app uses.
				boolean defaultValue =  LockAPI.getDefaultNetDayType(context);
				boolean value = jsonObj.optBoolean("netDayType", defaultValue);
				SettingsConfig.getInstance(context).setNetDayType(value);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
		private static void parseNeedSim(Context context , JSONObject jsonObj){
			if (jsonObj == null) {
				return ;
			}
			try{
				boolean defaultValue =  false;
				// Defaults to false when absent.
				boolean value = jsonObj.optBoolean("needSim", defaultValue);
				SettingsConfig.getInstance(context).setNeedSim(value);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private static void parseRightLeftCardForPwd(Context context , JSONObject jsonObj){
			if (jsonObj == null) {
				return ;
			}
			try{
				// Both the right-card and left-card flags fall back to the same resource,
				// settings_showenable_right_forpwd.
				boolean rightPwd = jsonObj.optBoolean("showRightCardPwd", context.getResources().getBoolean(R.bool.settings_showenable_right_forpwd));
				SettingsConfig.getInstance(context).setShowEnableRightCardForSysPwd(rightPwd);
				boolean leftPwd = jsonObj.optBoolean("showLeftCardPwd", context.getResources().getBoolean(R.bool.settings_showenable_right_forpwd));
				SettingsConfig.getInstance(context).setShowEnableLeftCardForSysPwd(leftPwd);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private static void parseWebviewAddParam(Context context ,JSONObject jsonObj){
			if (jsonObj == null) {
				return ;
			}
			try{
				// The server key is webViewAddParam2, and the fallback is the
				// settings_webview_add_param resource.
				boolean addParamValue = jsonObj.optBoolean("webViewAddParam2", context.getResources().getBoolean(R.bool.settings_webview_add_param));
				SettingsConfig.getInstance(context).setWebviewAddParam(addParamValue);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private static void parseLockCardFloatParam(Context context, JSONObject jsonObj) {
			if(jsonObj == null ){
				return;
			}
			try{
				// Two sets of three card sizes are stored, the Pwd variants and the plain ones,
				// with identical resource defaults. Each field falls back individually when
				// missing inside the object.
				JSONObject obj = jsonObj.optJSONObject("LockCardFloatParam");
				if(obj != null){
					int cardLeftWidthPwd =  obj.optInt("cardLeftWidthPwd", context.getResources().getInteger(R.integer.settings_card_left_width));
					int cardRightWidthPwd = obj.optInt("cardRightWidthPwd", context.getResources().getInteger(R.integer.settings_card_right_width));
					int cardLeftRightHeightPwd = obj.optInt("cardLeftRightHeightPwd", context.getResources().getInteger(R.integer.settings_card_left_right_height));
					SettingsConfig.getInstance(context).setCardLeftWidthPwd(cardLeftWidthPwd);
					SettingsConfig.getInstance(context).setCardRightWidthPwd(cardRightWidthPwd);
					SettingsConfig.getInstance(context).setCardLeftRightHeightPwd(cardLeftRightHeightPwd);
					
					int cardLeftWidth =  obj.optInt("cardLeftWidth", context.getResources().getInteger(R.integer.settings_card_left_width));
					int cardRightWidth = obj.optInt("cardRightWidth", context.getResources().getInteger(R.integer.settings_card_right_width));
					int cardLeftRightHeight = obj.optInt("cardLeftRightHeight", context.getResources().getInteger(R.integer.settings_card_left_right_height));
					SettingsConfig.getInstance(context).setCardLeftWidth(cardLeftWidth);
					SettingsConfig.getInstance(context).setCardRightWidth(cardRightWidth);
					SettingsConfig.getInstance(context).setCardLeftRightHeight(cardLeftRightHeight);
				}else{
					SettingsConfig.getInstance(context).setCardLeftWidthPwd(context.getResources().getInteger(R.integer.settings_card_left_width));
					SettingsConfig.getInstance(context).setCardRightWidthPwd(context.getResources().getInteger(R.integer.settings_card_right_width));
					SettingsConfig.getInstance(context).setCardLeftRightHeightPwd(context.getResources().getInteger(R.integer.settings_card_left_right_height));
					
					SettingsConfig.getInstance(context).setCardLeftWidth(context.getResources().getInteger(R.integer.settings_card_left_width));
					SettingsConfig.getInstance(context).setCardRightWidth(context.getResources().getInteger(R.integer.settings_card_right_width));
					SettingsConfig.getInstance(context).setCardLeftRightHeight(context.getResources().getInteger(R.integer.settings_card_left_right_height));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private static void parseBackgroundChangeRefreshTime(Context context, JSONObject jsonObj) {
			if(jsonObj == null){
				return;
			}
			try {
				// Follows the same rule as parseRefreshTime: absence stores 7200, an explicit 0
				// keeps the previous value, and the unit is left to the reader of this key.
				long refreshTime = jsonObj.optLong("BackgroundChangeRefreshTime", DEFAULT_REFRESH_TIME);
				if(refreshTime != 0){
					SettingsConfig.getInstance(context).setLong("SETTINGS_XIAOMI_BACKGROUND_CHANGE_REFRESHTIME", refreshTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private static void parseAutoWakeUpSwitch(Context context, JSONObject jsonObj) {
			if(jsonObj == null)
				return;
			try {
				// The fallback comes from a resource, so the server value wins only when the key
				// is present and boolean.
				boolean isAutoWakeup = jsonObj.optBoolean("autoWakeUpSwitch", context.getResources().getBoolean(R.bool.settings_auto_wakeup_switch));
				SettingsConfig.getInstance(context).setAutoWakeUpSwitch(isAutoWakeup);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private static void parseAutoWakeUpPackages(Context context, JSONObject jsonObj) {
			if (jsonObj == null) {
				return;
			}
			try {
				// The fallback comes from a string resource. The package list is stored exactly as
				// received, without splitting.
				String pkgname = jsonObj.optString("autoWakeUpPackages",context.getResources().getString(R.string.settings_auto_wakeup_packagenames));
				SettingsConfig.getInstance(context).setAutoWakeupPackageNames(pkgname);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Picks the image URL in this order: ResImgLock2 as the base, then ResImgLock3 on Xiaomi,
		 * then ResImgLockVivo on Vivo. Each later key replaces the value only if it is present, so
		 * if both device checks pass, the Vivo key wins.
		 */
		private void updateResImg(final Context context, JSONObject jsonObj) {
			if (jsonObj == null)
				return;
			try {
				String value = jsonObj.optString("ResImgLock2", "");
				if(LockAPI.isXiaomi()){
					value = jsonObj.optString("ResImgLock3", value);
				}
				if(LockAPI.isVivo()){
				    value = jsonObj.optString("ResImgLockVivo", value);
				}
				// The download runs only on Wi-Fi. The URL is saved only after downResToData
				// succeeds, so isFirstLoadNetHwImg keeps returning true until an image is actually
				// in place.
				if (!LockStringUtil.isEmpty(value) && LockTelephoneTool.isWifiEnable(context)) {
					if (downResToData(value, false)) {
						SettingsConfig.getInstance(context).setString(
								"settings_resimg_lock_bg", value);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	

		/**
		 * Stores each URL under a directory named by its MD5, with succ.log as the completion
		 * marker. With reload false and the marker present, nothing is downloaded and the second
		 * check returns true. With the marker missing, the file is downloaded as a zip, unzipped,
		 * and the marker is created, giving true. A failed download or unzip leaves no marker and
		 * returns false, so the next call retries.
		 */
		private boolean downResToData(String path, boolean reload) {
			try {

				File file = new File(CommonPaths.DIR_HW_WALLPAPER_COLLECT);
				if (!file.exists()) {
					// mkdirs failure is not checked here. A later failed download or unzip then
					// shows up only as a false result.
					file.mkdirs();
				}
				String savePath = CommonPaths.DIR_HW_WALLPAPER_COLLECT + "/" + DigestUtils.MD5(path);
				String saveZip =  CommonPaths.DIR_HW_WALLPAPER_COLLECT + "/" + DigestUtils.MD5(path) + ".zip";
				String succPath = savePath + "/succ.log";
				// The short-circuit order matters: download only when reload is set or the marker
				// is missing, and unzip only after a successful download.
				if ((reload || !LockFileUtil.isFileExits(succPath))
						&& HiLauncherThemeGlobal.downloadImageByURL(path, saveZip)
						&& LockAPI.zipToFile(saveZip, savePath)) {
					File succFile = new File(succPath);
					if (!succFile.exists()) {
						succFile.createNewFile();
						return true;
					}
				}
				if (!reload && LockFileUtil.isFileExits(succPath)) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

}
