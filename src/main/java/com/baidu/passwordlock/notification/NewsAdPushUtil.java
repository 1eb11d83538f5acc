/*
 * Decides whether a cached news-ad push, held as a JSON string in SettingsConfig, should be shown,
 * and shows it either as an Android system notification when the system password lock is active or
 * as an LPromptNotification handed to NotificationMgr otherwise. updateAdNewsByTime and
 * isTimeToRequestAdTime fetch a new push on a background thread at configured "HH:mm" times and
 * cache its thumbnail under an MD5-derived file name that the system-notification path later
 * decodes. Ids that are dismissed or used up go into a ";"-separated disable list, and later
 * checks skip them. setLockAlarm schedules alarms at the same configured times, shifted per
 * device.
 */
package com.baidu.passwordlock.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.nd.wallpaper.R;
import cn.com.nd.s.util.NotificationHelper;

import com.baidu.passwordlock.notification.view.LayoutType;
import com.baidu.passwordlock.util.StringExtensions;
import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.integral.MemberintegralNetOptApi;
import com.baidu.screenlock.core.common.net.CommonNetOptManager;
import com.baidu.screenlock.core.common.manager.LockAlarmManager;
import com.baidu.screenlock.core.common.manager.LockAlarmManager.PushTimeInfo;
import com.baidu.screenlock.core.common.model.AdNewsPush;
import com.baidu.screenlock.core.common.net.ServerDetailResult;
import com.baidu.screenlock.core.common.util.DigestUtils;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockanalytics.LockNdAnalytics;
import com.baidu.screenlock.lockanalytics.LockNdAnalyticsConstant;
import com.baidu.screenlock.lockcore.service.LockToHomeService;
import com.baidu.screenlock.lockcore.service.LockerMgr;
import com.launch.action.core.ActionLauncher;
import com.launch.action.core.ActionParams;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class NewsAdPushUtil {
	
	/**
	 * Posts the cached push as a system notification whose tap starts LockToHomeService with the
	 * push and notification id, then at once disables the id and clears the cached string, so this
	 * path shows a push once whatever its showtimes value.
	 */
	public static void checkNewsAdPushEnableForSysPwd(Context context) {
		String strNews = SettingsConfig.getInstance(context).getAdNewsPushStr();
		
		if(LockStringUtil.isEmpty(strNews)) {
			return;
		}
		
		final AdNewsPush adNewsPush = AdNewsPush.parseFromJson(strNews);
		
		if(adNewsPush == null 
				|| LockStringUtil.isEmpty(adNewsPush.url)
				|| isDisableAdNewsId(context, adNewsPush.newsId)){
			return ;
		}
		Bitmap imgBitmap = null;
		// The thumbnail exists only if updateAdNews downloaded it, using the same MD5-of-url file
		// name; otherwise decodeFile yields null and the notification has no large icon.
		imgBitmap = BitmapFactory.decodeFile(CommonPaths.CACHES_HOME_MARKET + DigestUtils.MD5(adNewsPush.thumbnail_pic_s));
		
		NotificationManager notifyManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		int newsIdNum;
		try{
			newsIdNum = Integer.parseInt(adNewsPush.newsId);
		}catch (NumberFormatException e) {
			e.printStackTrace();
			// A non-numeric id falls back to 100000, giving notifyId 200000; id "42" gives
			// notifyId 100042.
			newsIdNum = 100000;
		}
		int notifyId = 100000 + newsIdNum;
		
		Intent intent = new Intent(context, LockToHomeService.class);
		intent.putExtra("cmdType", "open_sysbar_adnewinfo");
		intent.putExtra("AdNewsPush", adNewsPush);
		intent.putExtra("notifyId", notifyId);
		// The numeric id is the request code, so pushes with different numeric ids get distinct
		// PendingIntents.
		PendingIntent notifyIntent = PendingIntent.getService(context, newsIdNum, intent, 16);
		
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle(adNewsPush.title)
		.setContentText(adNewsPush.title)
		.setContentIntent(notifyIntent)
		.setWhen(System.currentTimeMillis())
		.setSmallIcon(R.drawable.lock_m_icon)
		.setLargeIcon(imgBitmap);
		Notification notification = NotificationHelper.build(builder);
		// Plain assignment replaces whatever flags the builder set, leaving only auto-cancel.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		notifyManager.notify(notifyId, notification);
		
		LockNdAnalytics.onEvent(context, LockNdAnalyticsConstant.SubmitType.EVENT_ADNEWS_PUSH_DISPLAY, context.getPackageName()+"-pwd");//全屏系统密码
		
		// The stored date and id are what updateAdNews sends on its next server request.
		setAdNewsInfoDisable(context, adNewsPush.newsId);
		SettingsConfig.getInstance(context).setLastAdNewDate(adNewsPush.newsDate);
		SettingsConfig.getInstance(context).setLastAdNewId(adNewsPush.newsId);
	}
	
	/**
	 * Builds the in-lock prompt card for the cached push, or returns null when the news switch is
	 * on, pull-down viewing is off, the right card is open, nothing is cached, the url is empty or
	 * the id is disabled; the labeled block serves only as an early exit to the single return.
	 */
	public static LPromptNotification checkNewsAdPushEnable(Context context){
		LPromptNotification adNewsPushNotification = null;
		myModel: if(true){
			String strNews = SettingsConfig.getInstance(context).getAdNewsPushStr();
			if(SettingsConfig.getInstance(context).getNewsExpandViewSwitch()){//判断控制开关时候打开
				break myModel;
			}
			if(!SettingsConfig.getInstance(context).isOpenExpandedView()){//判断是否开启下拉查看模式
				break myModel;
			}
			if(SettingsConfig.getInstance(context).isRightCardOpen()){//判断是否开启右卡片
				break myModel;
			}
			if(LockStringUtil.isEmpty(strNews)){
				break myModel;
			}
			
			final AdNewsPush adNewsPush = AdNewsPush.parseFromJson(strNews);
			
			if(adNewsPush == null 
					|| LockStringUtil.isEmpty(adNewsPush.url)
					|| isDisableAdNewsId(context, adNewsPush.newsId)){
				break myModel;
			}
			
			adNewsPushNotification = new LPromptNotification();
			adNewsPushNotification.id = "newsAdPush";
			adNewsPushNotification.isHideTitle = true;
			adNewsPushNotification.removable = true; 
			adNewsPushNotification.layoutType = LayoutType.ADNEWS;
			adNewsPushNotification.lprompt_type_start = "GoSearchWebView";
			adNewsPushNotification.iconUrl = adNewsPush.thumbnail_pic_s;
			adNewsPushNotification.title = adNewsPush.title;
			adNewsPushNotification.text = adNewsPush.title;
			// The callback captures adNewsPush; both open and close disable the id, and only open
			// launches the push url through ActionLauncher.
			adNewsPushNotification.callback = new LNotification.Callback() {
				
				@Override
				public void open(Context context, LNotification notification) {
					setAdNewsInfoDisable(context, adNewsPush.newsId);
					
					LockNdAnalytics.onEvent(context, LockNdAnalyticsConstant.SubmitType.Event_ADNEWS_PUSH_OPEN,LockAPI.getLockCfgPackageName(context));
					
					ActionParams actionParams = new ActionParams();
					actionParams.setActionType(3);
					actionParams.setUrl(adNewsPush.url);
					actionParams.setOpenMode(1);
					ActionLauncher.launch(context, actionParams);
				}
				
				@Override
				public void close(Context context, LNotification notification) {
					setAdNewsInfoDisable(context, adNewsPush.newsId);
					
					LockNdAnalytics.onEvent(context, LockNdAnalyticsConstant.SubmitType.Event_ADNEWS_PUSH_CANCLE,LockAPI.getLockCfgPackageName(context));
				}
			};
		
			
			LockNdAnalytics.onEvent(context, LockNdAnalyticsConstant.SubmitType.EVENT_ADNEWS_PUSH_DISPLAY,LockAPI.getLockCfgPackageName(context));
			
			int hasShowTimes = SettingsConfig.getInstance(context).getLastAdNewHasShowTimes();
			// Each successful build counts as one display: with showtimes 3, the first two builds
			// raise the counter to 1 and 2, and the third (3 <= 2 + 1) disables the id; a
			// showtimes of 0 or less disables it after the first build.
			if(adNewsPush.showtimes > 0 && adNewsPush.showtimes <= hasShowTimes + 1|| adNewsPush.showtimes <= 0){
				setAdNewsInfoDisable(context, adNewsPush.newsId);
			}else{
				SettingsConfig.getInstance(context).setLastAdNewHasShowTimes(hasShowTimes + 1);
			}
			
			SettingsConfig.getInstance(context).setLastAdNewDate(adNewsPush.newsDate);
			SettingsConfig.getInstance(context).setLastAdNewId(adNewsPush.newsId);
			break myModel;
		}
		
		return adNewsPushNotification;
		
	}
	
	/**
	 * Besides listing the id, this clears the cached push and resets the display counter, so later
	 * checks return early until updateAdNews stores a new push.
	 */
	private static void setAdNewsInfoDisable(Context context, String newsId) {
		disableAdNewsId(context, newsId);
		SettingsConfig.getInstance(context).setAdNewsPushStr("");
		SettingsConfig.getInstance(context).setLastAdNewHasShowTimes(0);
	}
	
	/**
	 * Returns true only when a prompt card was added; the system-password branch returns false
	 * even after posting a notification, and any exception it throws is swallowed. Nothing is
	 * shown without a network, when ads are disabled, when a prompt notification is already
	 * listed, or when the "NewsAdPush" type is disabled.
	 */
	public static boolean checkNewsAdPush(Context context) {
		boolean result = false;
		if(LockTelephoneTool.isNetworkAvailable(context) 
				&& !SettingsConfig.getInstance(context).isDisableAdView()
				&& !NotificationMgr.getInstance(context).hasPromptNotificationInList()
				&& !SettingsConfig.getInstance(context).isDisableAdViewByPushType("NewsAdPush")){
			if(LockerMgr.isAndroidSystemPwd(context)){
				try {
					checkNewsAdPushEnableForSysPwd(context);
					result = false;
				} catch (Exception e) {
					result = false;
					e.printStackTrace();
				}
			}else{
				LPromptNotification adNewsPushNotification = checkNewsAdPushEnable(context);
				if(adNewsPushNotification != null){
					NotificationMgr.getInstance(context).addPromptNotification(adNewsPushNotification);
					result = true;
				}
			}
			
		}
		return result;
	}
	
	/**
	 * Disabled ids are stored as "id_<id>;" entries; wrapping both the list and the probe in ";"
	 * makes the match exact: in "id_12;id_5;", id "5" matches ";id_5;" but id "2" finds no
	 * ";id_2;".
	 */
	private static boolean isDisableAdNewsId(Context context, String newsId) {
		if(newsId != null) {
			newsId = "id_" + newsId;
			String str = "" + SettingsConfig.getInstance(context).getDisableAdNewsId();
			return (";" + str).contains(";" + newsId + ";");
		}else {
			return false;
		}
	}
	
	/**
	 * Appends the entry only when it is absent, so repeated disables leave a single entry.
	 */
	private static void disableAdNewsId(Context context, String newsId) {
		String str = "id_" + newsId;
		String idstr = "" + SettingsConfig.getInstance(context).getDisableAdNewsId();
		if(idstr == null || !(";" + idstr).contains(";" + str + ";")) {
			idstr+= str + ";";
			SettingsConfig.getInstance(context).setDisableAdNewsId(idstr);
		}
	}
	
	/**
	 * Throttles schedule checks to one per five minutes (300000 ms) since the last successful
	 * fetch time written by updateAdNews; the absolute difference also lets a clock moved back by
	 * over five minutes trigger a check.
	 */
	public static void updateAdNewsByTime(Context context) {
		long currTime = System.currentTimeMillis();
		long oldTime = SettingsConfig.getInstance(context).getAdNewsVisitTime();
		try{
			if(LockTelephoneTool.isNetworkAvailable(context)){
				long time = currTime - oldTime;
				time = (time > 0) ? time : - time;
				if(time >= 5 * 60 * 1000){//五分钟
					isTimeToRequestAdTime(context);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	interface UpdateRequestCallBack{
		public void onSuccUpdate();
	}
	
	/**
	 * Runs on a LockThreadUtil worker, sending the last stored date and id; on an OK result with a
	 * detail item it stores the raw JSON even if parsing fails, records the visit time and then
	 * calls the callback on that worker thread.
	 */
	public static void updateAdNews(final Context ctx, final UpdateRequestCallBack updateRequestCallBack){
		LockThreadUtil.executeMore(new Runnable() {
			
			@Override
			public void run() {
				String oldAdNewsDate = SettingsConfig.getInstance(ctx).getLastAdNewDate();
				String oldAdNewsId = SettingsConfig.getInstance(ctx).getLastAdNewId();
				
				ServerDetailResult serverDetailResult = MemberintegralNetOptApi.getAdNewsPushDetail(ctx, oldAdNewsDate, oldAdNewsId);
				
				
				if(serverDetailResult != null 
						&& serverDetailResult.getCsResult() != null 
						&& serverDetailResult.getCsResult().isRequestOK()
						&& serverDetailResult.detailItem != null){
					
					final String strNews = (String)serverDetailResult.detailItem;
					AdNewsPush adNewsPushTemp = AdNewsPush.parseFromJson(strNews);
					String imgUrl = "";
					if(adNewsPushTemp != null){
						imgUrl = adNewsPushTemp.thumbnail_pic_s;
					} 
					
					if(!LockStringUtil.isEmpty(imgUrl)){
						//把图片下载到本地
						String localPic = CommonPaths.CACHES_HOME_MARKET + DigestUtils.MD5(imgUrl);
						// The download is skipped when the MD5-named file already exists, so a
						// repeated url is fetched once.
						if(!LockFileUtil.isFileExits(localPic)){
							LockFileUtil.createDir(CommonPaths.CACHES_HOME_MARKET);
							CommonNetOptManager.downloadImageByURL(imgUrl, localPic);
						}
					}
					
					SettingsConfig.getInstance(ctx).setAdNewsPushStr(strNews);
					SettingsConfig.getInstance(ctx).setAdNewsVisitTime(System.currentTimeMillis());
					
					if(updateRequestCallBack != null){
						updateRequestCallBack.onSuccUpdate();
					}
				}
			}
		});
	}
	
	/**
	 * Walks the configured "HH:mm;HH:mm" times from last to first and requests at most one update,
	 * for the first time already passed today that is new for today's date or not yet in today's
	 * request list. For "08:00;12:00" at 13:00 with "12:00;" already recorded today, 12:00 is
	 * skipped and 08:00 is requested. The record is written only in the success callback, so a
	 * failed request is retried on the next check.
	 */
	private static boolean isTimeToRequestAdTime(Context ctx){
		
		boolean result = false;
		String requestTimeStr = SettingsConfig.getInstance(ctx).getAdNewsRequestTimeArray();
		if(!LockStringUtil.isEmpty(requestTimeStr)){
			String[] requestTimes = requestTimeStr.split(";");
			if(requestTimes != null && requestTimes.length > 0){
				for(int i=requestTimes.length - 1; i>=0; i--){
					String lastTime = requestTimes[i];
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");  
					String nowDate = sdf.format(new Date());
					SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
					try{
						// A malformed entry throws here and is caught below, and the loop moves on
						// to the earlier entry.
						Date date = dateTimeFormat.parse(nowDate + " " + lastTime + ":00");
						double elapsed = System.currentTimeMillis() - date.getTime();
						if(elapsed > 0){
							final String adNewRequestDate = nowDate;
							final String adNewRequestTime = lastTime + ";";
							//先判断日期
							String lastAdNewRequestDate= SettingsConfig.getInstance(ctx).getLastAdNewRequestDate();
							if(("" + adNewRequestDate).equals(lastAdNewRequestDate)){
								final String hasRequestTimes = "" + SettingsConfig.getInstance(ctx).getLastAdNewRequestTime();
								if(!hasRequestTimes.contains(lastTime)){
									updateAdNews(ctx, new UpdateRequestCallBack() {
										@Override
										public void onSuccUpdate() {
											SettingsConfig.getInstance(ctx).setLastAdNewRequestTime(hasRequestTimes + adNewRequestTime);
										}
									});
									result = true;
									break;
								}
							}else{
								updateAdNews(ctx, new UpdateRequestCallBack() {
									@Override
									public void onSuccUpdate() {
										SettingsConfig.getInstance(ctx).setLastAdNewRequestDate(adNewRequestDate);
										SettingsConfig.getInstance(ctx).setLastAdNewRequestTime(adNewRequestTime);
									}
								});
								result = true;
								break;
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Cancels earlier alarms, then schedules one alarm per "HH:mm" entry, shifting each by a
	 * per-device minute and second offset so devices do not all fire together.
	 */
	public static void setLockAlarm(Context context){
		LockAlarmManager.getInstance().cancel(context);
		String requestTimeStr = SettingsConfig.getInstance(context).getAdNewsRequestTimeArray();
		if(LockStringUtil.isEmpty(requestTimeStr)){
			return;
		}
		String[] requestTimes = requestTimeStr.split(";");
		if(requestTimes == null || requestTimes.length <= 0){
			return;
		}
		ArrayList <PushTimeInfo> pushInfos = new ArrayList<LockAlarmManager.PushTimeInfo>();
		
		int dominute = 1;
		int doseconds = 1;
		try {
			Random random = new Random();
			// Random offsets are a fallback; when an IMEI is available its hash replaces them, so
			// a given device keeps the same offset across calls.
			dominute = random.nextInt(11);
			doseconds = random.nextInt(59);
			String imei = LockTelephoneUtil.getIMEI(context);
			if(!LockStringUtil.isEmpty(imei)){
				dominute = StringExtensions.GetHashCode32(imei) % 12;
				doseconds = StringExtensions.GetHashCode32(imei) % 59;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		for(int i=requestTimes.length - 1; i>=0; i--){
			String requestTime = requestTimes[i];
			String[] times = requestTime.split(":");
			if(times != null && times.length == 2){
				int hour = Integer.parseInt(times[0]);
				int minute = Integer.parseInt(times[1]);
				
				
				PushTimeInfo pushTimeInfo = new PushTimeInfo();
				pushTimeInfo.hour = hour;
				pushTimeInfo.minute = minute;
				// Minutes below 46 move later and higher minutes move earlier, keeping the result
				// inside the hour: 30 with offset 7 becomes 37, and 50 with offset 7 becomes 43.
				if(pushTimeInfo.minute < 60 - 14){
					pushTimeInfo.minute+= dominute;//分散
				}else{
					if(pushTimeInfo.minute > dominute){
						pushTimeInfo.minute-= dominute;//分散
					}
				}
				
				pushTimeInfo.seconds = doseconds;
				pushInfos.add(pushTimeInfo);
			}
		}
		LockAlarmManager.getInstance().startAlarms(context, pushInfos);
	}

}
