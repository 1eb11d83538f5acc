/*
 * Static helpers that report lock-screen analytics. Page start and end, show and click events are
 * passed to a_2 inside try/catch blocks, so a reporting failure only prints a stack trace and
 * never reaches the caller. The four-argument show and click overloads send a resource id of 0.
 * Web titles and touch locations are uploaded only when a settings flag is on and the network is
 * available; both checks run on the calling thread, and the upload itself is queued on
 * LockThreadUtil's submit executor. All of these use the application context from
 * LockCommonGlobal.
 */
package com.baidu.screenlock.analytics;

import android.content.Context;
import android.util.Log;

import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.common.integral.MemberintegralNetOptApi;
import com.baidu.screenlock.core.common.model.LockXyLocationItem;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.vellano.a.a.a_2;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

/**
 * 提交统计信息总类
 */
public class HiTMAnalytics {
	/**
	 * Log tag used by every method in this class.
	 */
	public static final String TAG = "HiTMAnalytics";
	
	/**
	 * 记录锁屏加载页面
	 */
	public static int LOCKMAIN_LOADING_PAGE_ID = 41010001;
	
	/**
	 * 记录锁屏横幅页面
	 */
	public static int LOCKMAIN_BANNER_PAGE_ID = 41020101;
	
	/**
	 * 记录锁屏展示
	 */
	public static int UNLOCK_UI_PAGE_ID = 42010001;
	
	/**
	 * 记录锁屏右侧url页面
	 */
	public static int UNLOCK_UI_RIGHT_URLVIEW_PAGE_ID = 42010002;
	
	/**
	 * 打开左侧卡片
	 */
	public static int LEFT_CARD_PAGE_ID = 42020001;
	
	/**
	 * 打开右侧卡片
	 */
	public static int RIGHT_CARD_PAGE_ID = 42030001;
	
	/**
	 * 新闻-每次出现时记录
	 */
	public static int LEFT_CARD_NEWS_POSITIONID = 42020301;
	
	/**
	 * 明星-每次出现时记录
	 */
	public static int LEFT_CARD_STAR_POSITIONID = 42020201;
	
	/**
	 * 天气-每次出现时记录
	 */
	public static int LEFT_CARD_WEATHER_POSITIONID = 42020101;
	
	/**
	 * 右侧卡片最近联系人出现时记录
	 */
	public static int RIGHT_CARD_RECENT_CALL_POSITIONID = 42030101;
	
	/**
	 * 右侧卡片常用应用出现时记录
	 */
	public static int RIGHT_CARD_COMMON_APP_POSITIONID = 42030201;
	
	/**
	 * 右侧卡片本地生活出现时记录
	 */
	public static int RIGHT_CARD_LOCAL_LIVES_POSITIONID = 42030301;
	
	/**
	 * 右侧卡片常用网站出现时记录
	 */
	public static int RIGHT_CARD_SITE_POSITIONID = 42030401;
	
	/**
	 * 广告
	 */
	public static int UNLOCK_UI_UNLOCK_RESID_ID = 1001;
	
	/**
	 * 右侧卡片最近联系人
	 */
	public static int RIGHT_CARD_CONTACTS_RESID = 1002;
	
	/**
	 * 新闻
	 */
	public static int LEFT_CARD_NEWS_RESID = -10000018;
	
	/**
	 * 明星
	 */
	public static int LEFT_CARD_STAR_RESID  = -10000003;
	
	/**
	 * 天气
	 */
	public static int LEFT_CARD_WEATHER_RESID = -10000019;
	
	/**
	 * 新闻类型-每次出现时在rstype里记录
	 */
	public static int LEFT_CARD_NEWS_RESTYPE = 12;
	
	/**
	 * 明星类型-每次出现时在rstype里记录
	 */
	public static int LEFT_CARD_STAR_RESTYPE = 12;
	
	/**
	 * 天气类型-每次出现时在rstype里记录
	 */
	public static int LEFT_CARD_WEATHER_RESTYPE = 14;
	
	/**
	 * 广告
	 */
	public static int UNLOCK_AD_RESTYPE_ID = 1;
	
	/**
	 * 右侧url
	 */
	public static int UNLOCK_UI_RIGHT_URL_RESTYPE_ID = 12;
	
	/**
	 * 解锁
	 */
	public static int UNLOCK_UI_UNLOCK_RESTYPE_ID = 13;
	
	/**
	 * 统计资源类型-网页打开
	 */
	public static int RESTYPE_WEB = 12;
	
	/**
	 * 统计资源类型-去打开应用
	 */
	public static int RESTYPE_APP = 2;
	
	/**
	 * 统计资源类型-打开一个联系人
	 */
	public static int RESTYPE_CONTACTS = 13;
	
	/**
	 * @param acontext	上下文
	 */
	public static void init(Context acontext) {
		// One try covers both the HiAnalytics lookup and the forwarding call, so an exception from
		// either is swallowed here.
		try {
			HiAnalytics hiAnalytics = HiAnalytics.instance(acontext);
			// When HiAnalytics.instance returns null, init does nothing further.
			if (hiAnalytics != null) {
				String channel = "";
				Log.e(TAG, "TMAnalytics.init...  end channel: " + channel);
				// Forwards the context, the fixed value 66 and the channel as a String to a_2.a.
				a_2.a(acontext, 66, "" + channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * 统计页面统计入口
     * @param acontext 上下文       
     * @param aPageId  int类型     			页面ID
     */
	public static void submitPageStartEvent(Context acontext, int aPageId) {
		try {
			Log.e(TAG, "submitPageStartEvent=" + aPageId);
			// Calls the two-argument a_2.a, which differs from init's call by its argument list.
			a_2.a(acontext, aPageId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提交统计展现
	 * @param acontext	上下文	
	 * @param aPageId  int类型     			页面ID
	 * @param aLocalid  int类型      				内容块id
	 * @param aRsType  int类型     			资源类型
	 */
	public static void submitShowEvent(Context acontext, int aPageId, int aLocalid, int aRsType) {
		// Fills aResId with 0. For example, submitShowEvent(ctx, LEFT_CARD_PAGE_ID,
		// LEFT_CARD_NEWS_POSITIONID, LEFT_CARD_NEWS_RESTYPE) sends pageId 42020001, resId 0,
		// localId 42020301 and rsType 12.
		submitShowEvent(acontext, aPageId, 0, aLocalid, aRsType);
	}
	
	/**
	 * The argument order is pageId, resId, localId, rsType, so the local id is fourth here but
	 * third in the four-argument form. All of them are int, so a swap compiles and silently
	 * reports the wrong values.
	 */
	public static void submitShowEvent(Context acontext, int aPageId, int aResId, int aLocalid, int aRsType) {
		try {
			// Only the page id is logged; the other three values are not.
			Log.e(TAG, "submitShowEvent=" + aPageId);
			a_2.a(acontext, aPageId, aResId, aLocalid, aRsType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/** 
	 * 提交统计点击
     * @param acontext 上下文       
     * @param aPageId  int类型     			页面ID
     * @param aLocalid  int类型      			内容块id
     * @param aRsType  int类型     			资源类型
     */
	public static void submitClickEvent(Context acontext, int aPageId, int aLocalid, int aRsType) {
		// Like submitShowEvent, the four-argument form sends a resource id of 0.
		submitClickEvent(acontext, aPageId, 0, aLocalid, aRsType);
	}
	
	public static void submitClickEvent(Context acontext, int aPageId, int aResId, int aLocalid, int aRsType) {
		try {
			Log.e(TAG, "submitClickEvent=" + aPageId);
			// Clicks use a_2.b with the same five arguments that show events pass to a_2.a.
			a_2.b(acontext, aPageId, aResId, aLocalid, aRsType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * 统计页面消亡入口
     * @param acontext 上下文       
     * @param aPageId  int类型     			页面ID
     */
	public static void submitPageEndEvent(Context acontext, int aPageId) {
		try {
			Log.e(TAG, "submitPageEndEvent=" + aPageId);
			// Page end uses the two-argument a_2.b, while page start uses the two-argument a_2.a.
			a_2.b(acontext, aPageId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void submitWebViewTitle(String webTitle) {
		// Null or empty titles are dropped before any settings or network check.
		if (!LockStringUtil.isEmpty(webTitle)) {
			try {
				// SETTINGS_WEBTITLE_SUMBIT defaults to false, so nothing is sent until that
				// setting has been stored as true. Network availability is checked at call time,
				// not when the task runs.
				if (SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getBoolean("SETTINGS_WEBTITLE_SUMBIT", false)
						&& LockTelephoneTool.isNetworkAvailable(LockCommonGlobal.getApplicationContext())) {
					// Copied into a final local so that the anonymous Runnable can capture it.
					final String tempWebTitle = webTitle;
					// The upload runs later on another thread, so exceptions it throws are not
					// caught by the surrounding try.
					LockThreadUtil.executeMoreForSubmit(new Runnable() {
						@Override
						public void run() {
							// The third argument is always an empty string.
							MemberintegralNetOptApi.sumbitWebTitle_9001(LockCommonGlobal.getApplicationContext(), tempWebTitle, "");
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void submitLockXyLocation(LockXyLocationItem lockXyLocationItem) {
		try {
			// A null item is ignored. The flag SETTINGS_LOCK_XY_LOCATION_SUMBIT also defaults to
			// false.
			if (lockXyLocationItem != null) {
				if (SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getBoolean("SETTINGS_LOCK_XY_LOCATION_SUMBIT", false)
						&& LockTelephoneTool.isNetworkAvailable(LockCommonGlobal.getApplicationContext())) {
					final LockXyLocationItem tempLockXyLocationItem = lockXyLocationItem;
					LockThreadUtil.executeMoreForSubmit(new Runnable() {
						@Override
						public void run() {
							// Modifies the caller's own item, after this method has returned, on
							// the executor thread. It overwrites screenHY with "width*height", for
							// example "1080*1920".
							tempLockXyLocationItem.screenHY = LockScreenUtil.getCurrentScreenWidth(LockCommonGlobal
									.getApplicationContext())
									+ "*"
									+ LockScreenUtil.getCurrentScreenHeight(LockCommonGlobal.getApplicationContext());
							// themeType is always reset to an empty string before the upload.
							tempLockXyLocationItem.themeType = "";
							MemberintegralNetOptApi.sumbitLockXyLocation_9003(LockCommonGlobal.getApplicationContext(), tempLockXyLocationItem);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
