/*
 * Pulls push configuration from the server, caches the raw JSON in SettingsConfig, and later
 * selects entries for one placement. updatePushData stores the text. getAvailablePushInfos reads
 * it back and parses each entry with getPushData, matching against the parser's type key. It then
 * drops ids recorded as disabled, entries the parser rejects and entries outside their display
 * window, and sorts the rest by numeric id from highest to lowest. getAvailablePushInfo takes the
 * head of that list, and pushAvailablePushInfo passes it to the parser. Nothing is found until
 * updatePushData has stored data, and ids appended by disablePushId stay excluded.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.content.Context;

import com.baidu.screenlock.core.common.integral.MemberintegralNetOptApi;
import com.baidu.screenlock.core.common.net.ServerDetailResult;
import com.baidu.screenlock.core.common.util.AndroidPackageUtils;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
	// 推送信息
	public static final String INTENT_KEY_PUSH_INFO = "intent_key_push_info";
	public static final String INTENT_KEY_PUSH_TYPE = "intent_key_push_type";
	// 推送次数
	public static final String INTENT_KEY_PUSH_TIMES = "intent_key_push_times";
	
	//锁屏推送
	public static final int PUSH_POSITION_LOCKVIEW = 1;
	//锁屏通知栏推送
	public static final int PUSH_POSITION_BANNER = 2;
	//首次运行推送
	public static final int PUSH_POSITION_LOADING = 3;
	//设置引导页推送
	public static final int PUSH_POSITION_GUIDE = 4;
	//工具箱
	public static final int PUSH_TOOLBOX = 16;
	//顶部展开页
	public static final int PUSH_TOP_EXPAND_VIEW = 17;
	//左屏推送
	public static final int PUSH_LEFT_SCREEN_VIEW = 18;
	//右屏推送
	public static final int PUSH_RIGHT_SCREEN_VIEW = 19;
	//解锁推送
	public static final int PUSH_POSITION_UNLOCK = 32;
	//统计推送
	public static final int PUSH_ANALYTICS = 160;

	/**
	 * 推送的类型
	 */
	public static enum PushParserType {
		/**
		 * Each constant pairs a numeric position with a parser instance. The parser is built once,
		 * when the enum class initialises, and is shared by every caller.
		 */
		LOCK_SCREEN(PUSH_POSITION_LOCKVIEW, new LockScreenPushParser()),//锁屏推送
		BANNER(PUSH_POSITION_BANNER, new BannerPushParser()),//锁屏通知栏推送
		LOADING(PUSH_POSITION_LOADING, new LoadingPushParser()),//首次运行推送
		LOCK_SCREEN_GUIDE(PUSH_POSITION_GUIDE, new LockScreenGuidePushParser()),//设置引导页推送
		TOP_EXPAND_VIEW(PUSH_TOP_EXPAND_VIEW, new TopExpandViewPushParser()),//顶部展开页推送
		LEFT_SCREEN_VIEW(PUSH_LEFT_SCREEN_VIEW, new LeftScreenPushParser()),//左屏推送

		RIGHT_SCREEN_VIEW(PUSH_RIGHT_SCREEN_VIEW, new RightScreenPushParser()),//右屏推送
		TOOLBOX(PUSH_TOOLBOX, new ToolboxPushParser()),//工具箱推送
		UNLOCK(PUSH_POSITION_UNLOCK, new LockScreenUnLockPushParser()), 
		ANALYTICS(PUSH_ANALYTICS, new AnalyticsPushParser()),
		/**
		 * NONE carries a null parser and is what fromId returns for an unknown position.
		 */
		NONE(-1, null);

		int mId;
		BasePushParser mParser;

		PushParserType(int id, BasePushParser parser) {
			mId = id;
			mParser = parser;
		}

		public int getId() {
			return this.mId;
		}

		public BasePushParser getParser() {
			return mParser;
		}
		
		/**
		 * Scans every constant in declaration order. For example fromId(18) returns
		 * LEFT_SCREEN_VIEW, and fromId(5) matches nothing and returns NONE.
		 */
		public static PushParserType fromId(int id){
			for (PushParserType type : PushParserType.values()){
				if(id == type.getId()){
					return type;
				}
			}
			return NONE;
		}
	}

	// 访问间隔，30分钟
	private static final long Visit_DelayTime = 30 * 60 * 1000;

	private final String TAG = PushManager.class.getSimpleName();

	/**
	 * 向服务器拉取推送信息，缓存在本地
	 */
	public static boolean updatePushData(Context context) {
		boolean isGetPushInfo = false;
		// With no network the method does nothing and returns false, so the cached data stays as
		// it was.
		if (LockTelephoneTool.isNetworkAvailable(context)) {
			ServerDetailResult result = MemberintegralNetOptApi
					.getPushInfoList_9005(context);
			if (result.getCsResult().isRequestOK()) {
				String pushJsonStr = (String) result.detailItem;
				if (pushJsonStr != null && !pushJsonStr.trim().equals("")) {
					isGetPushInfo = true;
				}
				
				// The store is written even when the response text is blank, so a blank reply
				// replaces the earlier cache and later lookups find nothing.
				SettingsConfig.getInstance(context).setString(
						"SETTINGS_PUSHINOF_STORE", pushJsonStr);
			}
			//网赚广告推送
			result = MemberintegralNetOptApi.getAdCleanNewslist(context);
			// This second request runs whatever the first one returned, and its result does not
			// affect the return value. Its text goes to a separate setting and is saved only when
			// non-null.
			if (result != null && result.getCsResult() != null && result.getCsResult().isRequestOK()){
				if (result.detailItem != null){
					SettingsConfig.getInstance(context).setCleanAdNewsPushStr((String) result.detailItem);
				}
			}
		}
		return isGetPushInfo;
	}

	/**
	 * 在Push缓存的数据中，找出一组可以展示的配置信息，然后显示其中最优先的一个。
	 * 
	 */
	public static PushInfo getAvailablePushInfo(Context context,	PushParserType type) {
		PushInfo pushInfo = null;
		ArrayList<PushInfo> infoList = getAvailablePushInfos(context, type);
		
		// Returns the highest-id entry, because getAvailablePushInfos has already sorted the list
		// from highest id to lowest.
		if (infoList != null && infoList.size() > 0) {
			pushInfo = infoList.get(0);
		}
		return pushInfo;
	}

	/**
	 * 	获取指定类型可用的推送信息
	 * @param context
	 * @param type
	 * @return
	 */
	public static ArrayList<PushInfo> getAvailablePushInfos(Context context,	PushParserType type) {
		ArrayList<PushInfo> pushInfoList = null;
		// The global ad switch and the per-type switch, keyed by the parser's type key, both
		// return null before any parsing is done.
		if (SettingsConfig.getInstance(context).isDisableAdView() || SettingsConfig.getInstance(context).isDisableAdViewByPushType(type.getParser().getTypeKey())){
			return pushInfoList;
		}
		String infoStr = SettingsConfig.getInstance(context).getString(
				"SETTINGS_PUSHINOF_STORE", "");
		
		JSONObject json = null;
		String pushInfos = null;
		// A missing or blank cache returns null rather than an empty list, so callers must check
		// for null.
		if (infoStr == null || infoStr.trim().equals("")) {
			return null;
		}
		try {
			json = new JSONObject(infoStr);
			if (json != null) {
				// The entries sit under the "PushInfos" key as a JSON array. If the outer object
				// fails to parse, pushInfos stays null and the method returns null.
				pushInfos = json.optString("PushInfos");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (pushInfos != null) {
			BasePushParser basePushParser = type.getParser();
			if (basePushParser != null) {
				JSONArray array = null;
				try {
					array = new JSONArray(pushInfos);
					if (array == null || array.length() == 0) {
						return null;
					}
					JSONObject json2 = null;
					pushInfoList = new ArrayList<PushInfo>();
					for (int i = 0; i < array.length(); i ++){
						json2 = array.getJSONObject(i);
						if (json2 == null)
							continue;
						
						// The parser's type key is compared with each entry's pushPos, so entries
						// for other placements come back null and are skipped.
						PushInfo push = getPushData(json2.toString(), basePushParser.getTypeKey());
						if (push != null && !isPushIdDisable(context, push.getMessageID())) {
							push.setMessageID("" + push.getMessageID());
							// An entry is kept only if the parser accepts it and isOutOfDate
							// reports false. The order of the checks means the parser sees every
							// entry whose id is not disabled, including expired ones.
							if (basePushParser.isAvailable(context, push) && !isOutOfDate(push)){
							  pushInfoList.add(push); 
							}
						}
					}
					
					//如果列表信息，需要对列表进行排序，按照ID倒叙排列
					if (pushInfoList != null && pushInfoList.size() > 0){
						// Sorts by numeric id, highest first. For example ids 7, 30 and 12 become
						// 30, 12, 7. Ids that fail to parse all map to the same fallback value and
						// compare as equal.
						Collections.sort(pushInfoList, new Comparator<PushInfo>(){

							@Override
							public int compare(PushInfo lhs, PushInfo rhs) {
								int compareResult = 0;
								if (lhs != null && rhs != null){
									if (lhs.getMessageIdInt() > rhs.getMessageIdInt()){
										compareResult = -1;
									} else if (lhs.getMessageIdInt() < rhs.getMessageIdInt()){
										compareResult = 1;
									}
								} 
								return compareResult;
							}});
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					// Any malformed array element discards the entries already collected, so the
					// result is null rather than a partial list.
					pushInfoList = null;
				}
			}
		}
		return pushInfoList;
	}
	
	/**
	 * 如果有可用的推送信息，则立即推荐
	 * 
	 * @return 如果有推送信息并成功，则返回真
	 */
	public static boolean pushAvailablePushInfo(Context context, PushParserType type) {
		boolean succ = false;

		// A null type is rejected here; otherwise getAvailablePushInfos would dereference it.
		if (type == null)
			return succ;

		try {
			PushInfo pushInfo = PushManager.getAvailablePushInfo(context,type);
			if (pushInfo != null) {
				BasePushParser basePushParser = type.getParser();
				// Only the top-ranked entry is handed to the parser. True means an entry existed
				// and parse returned without throwing.
				basePushParser.parse(context, pushInfo);
				succ = true;
			}
		} catch (Exception e) {
			// Any exception from selection or parsing is printed and swallowed, leaving succ false
			// unless parse had already returned.
			e.printStackTrace();
		}
		return succ;
	}

	/**
	 * 解析 Loading 推送数据
	 * 
	 * @param jsonStr
	 * @param pushType
	 * @return
	 */
	public static PushInfo parseLoadingInfo(String jsonStr, String pushType) {
		PushInfo info = null;
		// Reads a flat object with capitalised keys, unlike getPushData, and sets neither
		// MessageID nor the ApkActive fields.
		if (jsonStr == null || pushType == null) {
			return info;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);

			info = new PushInfo();
			String pushPos = json.optString("PushPos");

			// PushPos is trimmed before it is compared, so " 3 " matches a pushType of "3". A
			// mismatch returns null even though the JSON was valid.
			if (pushPos != null && pushPos.trim().equals(pushType)) {
				info.setPushPos(json.optString("PushPos"));
				info.setTitle(json.optString("Title"));
				info.setPushDesc(json.optString("PushDesc"));
				info.setContent(json.optString("Content"));
				info.setIcon(json.optString("Icon"));
				info.setDisplayDate(json.optString("DisplayDate"));
				info.setIsShow(json.optInt("IsShow"));
				info.setType(json.optString("Type"));
				info.setPostUrl(json.optString("PostUrl"));
				info.setPackageName(json.optString("PackageName"));
				info.setClassName(json.optString("ClassName"));
				info.setDownloadName(json.optString("DownloadName"));
				info.setDownloadIcon(json.optString("DownloadIcon"));
				info.setThemeId(json.optString("ThemeId"));
				info.setThemeType(json.optInt("ThemeType"));
				info.setVersionCode(json.optInt("VersionCode"));
				
				info.setDefaultType(json.optString("DefaultType"));
				info.setDefaultPostUrl(json.optString("DefaultPostUrl"));
				info.setDefaultPackageName(json.optString("DefaultPackageName"));
				info.setDefaultClassName(json.optString("DefaultClassName"));
				info.setDefaultDownloadName(json.optString("DefaultDownloadName"));
				info.setDefaultDownloadIcon(json.optString("DefaultDownloadIcon"));
				
				JSONArray jsonArray = json.optJSONArray("IconList");
				if (jsonArray != null && jsonArray.length() > 0){
					String [] iconList = new String [jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i ++){
						iconList[i] = jsonArray.optString(i);
					}
					info.setIconList(iconList);
				}
			} else {
				info = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}

		return info;
	}
	
	/**
	 * Parses one cached entry. The top-level lowercase keys give the position, id, title, content,
	 * icon and custom fields. The "action" key holds a JSON string that is parsed again and
	 * supplies the capitalised action, default and ApkActive fields. Returns null for null
	 * arguments, unparsable JSON or a pushPos that does not equal pushType after trimming.
	 */
	public static PushInfo getPushData(String infoStr, String pushType) {
		if (infoStr == null || pushType == null)
			return null;

		JSONObject json = null;
		JSONObject json2 = null;
		PushInfo info = null;
		try {
			json = new JSONObject(infoStr);
			info = new PushInfo();
			String temp = json.optString("action");
			// "action" is stored as text, not as a nested object, so it needs its own parse. If it
			// is missing or malformed, the JSONException makes the whole entry null.
			json2 = new JSONObject(temp);
			info.setPushPos(json.optString("pushPos"));
			// pushId is read with optInt, so a missing or non-numeric id becomes "0", and every
			// such entry shares that one id.
			info.setMessageID("" + json.optInt("pushId"));
			info.setTitle(json.optString("title"));
			info.setContent(json.optString("content"));
			info.setIcon(json.optString("icon"));
			info.setCustom(json.optString("custom"));
			info.setDisplayDate(json2.optString("DisplayDate"));
			info.setIsShow(json2.optInt("IsShow"));
			info.setType(json2.optString("Type"));
			info.setPostUrl(json2.optString("PostUrl"));
			info.setPackageName(json2.optString("PackageName"));
			info.setClassName(json2.optString("ClassName"));
			info.setDownloadName(json2.optString("DownloadName"));
			info.setDownloadIcon(json2.optString("DownloadIcon"));
			info.setThemeId(json2.optString("ThemeId"));
			info.setThemeType(json2.optInt("ThemeType"));
			info.setVersionCode(json2.optInt("VersionCode"));
			info.setClickCount(json2.optInt("ClickCount", 0));// 如果没有默认为0，
															// 表示没有数据
			
			info.setDefaultType(json2.optString("DefaultType"));
			info.setDefaultPostUrl(json2.optString("DefaultPostUrl"));
			info.setDefaultPackageName(json2.optString("DefaultPackageName"));
			info.setDefaultClassName(json2.optString("DefaultClassName"));
			info.setDefaultDownloadName(json2.optString("DefaultDownloadName"));
			info.setDefaultDownloadIcon(json2.optString("DefaultDownloadIcon"));
			
			info.setApkActiveDownPackageName(json2.optString("ApkActiveDownPackageName"));
			info.setApkActiveDownUrl(json2.optString("ApkActiveDownUrl"));
			info.setApkActiveOpenHttpUrl(json2.optString("ApkActiveOpenHttpUrl"));
			info.setApkActiveApkDownTitle(json2.optString("ApkActiveApkDownTitle"));
			info.setApkActiveApkDownContent(json2.optString("ApkActiveApkDownContent"));
			info.setApkActiveApkDownName(json2.optString("ApkActiveApkDownName"));
			info.setApkActiveApkDownIcon(json2.optString("ApkActiveApkDownIcon"));

			JSONArray jsonArray = json2.optJSONArray("IconList");
			if (jsonArray != null && jsonArray.length() > 0){
				String [] iconList = new String [jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i ++){
					iconList[i] = jsonArray.optString(i);
				}
				info.setIconList(iconList);
			}
			
			String pushPos = info.getPushPos();
			// The position check runs after all fields are filled, so a mismatch discards work
			// already done.
			if (pushPos != null && pushPos.trim().equals(pushType)) {
				; // do nothing
			} else {
				info = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	/**
	 * True only when PackageName is installed and its installed version code is greater than or
	 * equal to the pushed VersionCode. For example, installed 120 against pushed 118 gives true,
	 * and a package that is not installed gives false.
	 */
	private static boolean isIntentNewest(Context context, PushInfo pushInfo) {
		String packageName = pushInfo.getPackageName();
		if (AndroidPackageUtils.isPkgInstalled(context, packageName)) {
			int pkgVersion = pushInfo.getVersionCode();
			int selfVersion = LockTelephoneUtil.getVersionCode(context,
					packageName);
			if (selfVersion >= pkgVersion) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 检查 PushInfo 是否已经过期
	 * @param push
	 * @return
	 * true：push过期
	 * false：push没有过期
	 */
	public static boolean isOutOfDate(PushInfo push) {
		String timeStr = push.getDisplayDate();
		boolean isOut = true;
		// A blank DisplayDate means no window, so the entry never expires.
		if (timeStr == null || timeStr.trim().equals(""))
			return false;
		String[] timeStrs = timeStr.split("/");
		// DisplayDate takes the form "begin" or "begin/end". Any other number of "/"-separated
		// parts counts as expired.
		if (timeStrs == null
				|| (timeStrs.length != 2 && timeStrs.length != 1)) {
			return isOut;
		}
		String beginStr = timeStrs[0];
		// With a single part there is no end bound, so only the start date limits display.
		String endStr = timeStrs.length < 2 ? null : timeStrs[1];

		// Both bounds use the "yyyy-MM-dd HH:mm:ss" pattern in the device's default time zone. An
		// empty part before or after "/" leaves that bound open.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date beginDate = null, endDate = null, currentDate = new Date();
			if (beginStr != null && !beginStr.equals("")) {
				beginDate = formatter.parse(beginStr);
			}
			if (endStr != null && !endStr.equals("")) {
				endDate = formatter.parse(endStr);
			}

			// Expired when now is before the start or after the end. Each bound is inclusive, so a
			// start equal to the current time still shows.
			if (beginDate != null && beginDate.compareTo(currentDate) > 0) {
				isOut = true;
			} else if (endDate != null && endDate.compareTo(currentDate) < 0) {
				isOut = true;
			} else {
				isOut = false;
			}
		} catch (ParseException e) {
			// If either bound fails to parse, isOut keeps its initial true, so a badly formatted
			// date hides the entry.
			e.printStackTrace();
		}

		return isOut;
	}

	/**
	 * 检查 pushID 是否已经被禁用
	 * 
	 * @param id
	 * @return 返回true：id被禁用
	 * 返回false：id没有被禁用
	 */
	private static boolean isPushIdDisable(Context context, String id) {
		boolean isDisable = false;

		if (id != null) {
			// Stored records have the form "id_<id>;". The trailing ";" in the search stops
			// "id_1;" from matching inside "id_12;".
			id = "id_" + id;
			// 每条记录以 ";" 结尾，带上分隔符匹配，避免 id_1 匹配到 id_12
			isDisable = SettingsConfig.getInstance(context).getString(
					"SETTINGS_DISABLE_PUSH_ID", "").contains(id + ";");
		}

		return isDisable;
	}

	/**
	 * 禁用 pushID
	 * 
	 * @param push
	 */
	public static void disablePushId(Context context, PushInfo push) {
		// Appends the id without checking for an existing record, so disabling the same id twice
		// stores it twice. Only entries with a ClickCount of zero or more are recorded.
		if (push != null && push.getClickCount() >= 0) {
			String id = push.getMessageID();
			id = "id_" + id;
			String idStr = SettingsConfig.getInstance(context).getString(
					"SETTINGS_DISABLE_PUSH_ID", "");
			idStr += id + ";";
			SettingsConfig.getInstance(context).setString(
					"SETTINGS_DISABLE_PUSH_ID", idStr);
		}
	}
}
