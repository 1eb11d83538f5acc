/*
 * Fetches theme, module, picture-album, app and advert data from remote services and turns the
 * JSON replies into model lists and detail objects. Most request methods build a small JSON body,
 * encode it with CommonNetOptManager.encodePostData, add the shared request values to a post map,
 * and POST it through ThemeHttpCommon. A reply is parsed into itemList or detailItem only when the
 * returned ServerResultHeader is non-null and reports isRequestOK. Parsing is done mostly by
 * shared helpers, and a parse failure sets result code 8800 instead of throwing. Every method
 * blocks on the network except submitAdReport, which runs its report on a background thread.
 */
package com.baidu.screenlock.core.common.net;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.baidu.screenlock.core.common.manager.PageInfo;
import com.baidu.screenlock.core.common.model.AdvertItem;
import com.baidu.screenlock.core.common.model.AppMarketItem;
import com.baidu.screenlock.core.common.model.ModuleDetail;
import com.baidu.screenlock.core.common.model.ModuleItem;
import com.baidu.screenlock.core.common.model.PoPicItem;
import com.baidu.screenlock.core.common.model.PoTypeItem;
import com.baidu.screenlock.core.common.model.ThemeCataItem;
import com.baidu.screenlock.core.common.model.ThemeDetail;
import com.baidu.screenlock.core.common.model.ThemeItem;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonNetOptApi {

	private static final String TAG = "CommonNetOptApi";

	/**
	 * Copies the server's RecordCount into the page info. optInt yields 0 when the key is absent,
	 * so a reply without it reports zero records rather than failing.
	 */
	private static void setResultPageInfo(JSONObject jsonObj, PageInfo pageInfo) {
		pageInfo.totalRecordNums = jsonObj.optInt("RecordCount");
	}

	private static final long Visit_DelayTime = 30 * 60 * 1000;

	private static boolean isTimeToGetData(Context ctx) {
		long lastinitTime = SettingsConfig.getInstance(ctx).getLong(
				"SETTINGS_MONEY_LOCK_AD_LASTTIME", 0);
		long currentTime = System.currentTimeMillis();
		return lastinitTime >= currentTime
				|| (currentTime - lastinitTime) >= Visit_DelayTime;
	}

	/**
	 * 作用：获取商城分类列表<br>
	 * Action ID：4001<br>
	 */
	public static ServerResult<ThemeCataItem> getThemeCataList_4001(Context ctx) {
		// No request JSON is built for this action, so the shared request values added below are
		// its only parameters.
		final int ActionId = 4001;

		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		String postStr = "";
		String urlStr = null;

		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr);
		// The URL comes from getThemeActionUrl for the action id. Several calls below instead
		// append the id to a constant service base.
		urlStr = CommonNetOptManager.getThemeActionUrl(ActionId);
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerResult<ThemeCataItem> result = new ServerResult<ThemeCataItem>();
		// A null header means no usable response came back. The result is then returned as
		// constructed, with no header copied from the reply and no items added.
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				String jsonStr = result.getCsResult().getResponseJson();
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					JSONArray jsonArray = jsonObj.optJSONArray("CatList");
					// optJSONArray returns null when CatList is missing or is not an array, so
					// such a reply yields an empty list rather than an error.
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							result.itemList.add(jsonToThemeCataItemForList(item));
						}
					}
				} catch (Exception e) {
					// Any exception while parsing, such as a CatList element that is not an
					// object, marks the result with code 8800. Items added before the failure stay
					// in itemList.
					result.getCsResult().setResultCode(8800);
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	// for list (缺少%:jsonObj的json必须由该接口返回)
	private static ThemeCataItem jsonToThemeCataItemForList(JSONObject jsonObj) {
		// Missing keys fall back to optInt's 0 and optString's empty string, so a sparse entry
		// still produces an item.
		ThemeCataItem cataItem = new ThemeCataItem();
		cataItem.catId = jsonObj.optInt("CatId");
		cataItem.catName = jsonObj.optString("Name");
		cataItem.coverUrl=jsonObj.optString("CoverUrl");
		return cataItem;
	}

	/**
	 * 作用：根据类型id获取资源信息列表<br>
	 * Action ID：4017<br>
	 */
	public static ServerResult<ModuleItem> getResListByTypeId_4017(
			Context ctx, int pageIndex, int rowsPerPage) {
		// Uses the constant type id 80001 and Mo 2, with recommendation off. The overload below
		// passes the caller's recommendation flag instead.
		return getResListByTypeId_4017(ctx, 80001, 2, pageIndex, rowsPerPage,false);
	}
	
	public static ServerResult<ModuleItem> getResListByTypeId_4017(
			Context ctx, int pageIndex, int rowsPerPage,boolean isRecommend) {
		return getResListByTypeId_4017(ctx, 80001, 2, pageIndex, rowsPerPage,isRecommend);
	}
	
	public static ServerResult<ModuleItem> getLiveResListByTypeId_4017(
			Context ctx, int pageIndex, int rowsPerPage) {
		// Builds the same request as the overloads above, but with type id 5.
		return getResListByTypeId_4017(ctx, 5, 2, pageIndex, rowsPerPage,false);
	}
	
	
	private static ServerResult<ModuleItem> getResListByTypeId_4017(
			Context ctx, int typeId, int mo, int pageIndex, int rowsPerPage,boolean isRecommend) {
		
		String postStr = "";
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("TypeId", typeId);
			// Mo is sent only when positive, and IsRecommend only as 1 when requested. Omitted
			// flags are left out of the body rather than sent as zero or false.
			if (mo > 0) {
				jsonObj.put("Mo", mo);
			}
			if (isRecommend == true) {
				jsonObj.put("IsRecommend", 1);
			}
			jsonObj.put("PageIndex", pageIndex);
			jsonObj.put("PageSize", rowsPerPage);

			postStr = jsonObj.toString();
			// If encodePostData throws, postStr keeps the raw JSON from the line above; if
			// building the JSON throws, postStr stays empty. In either case the request is still
			// sent.
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getCommonModuleList posts to the constant service base and fills the result from the
		// reply's ModuleList array.
		return getCommonModuleList(ctx, 4017, postStr);
	}
	
	/**
	 * 作用：获取资源详情<br>
	 * Action ID：4022<br>
	 */
	public static ServerDetailResult<ModuleDetail> getResDetail_4022(Context ctx,
			String resId) {
		// Passes 80001 as text, because the private overload sends TypeId as a string, unlike the
		// 4017 list request, which sends an int.
		return getResDetail_4022(ctx, ""
				+ 80001, resId);
	}

	public static ServerDetailResult<ModuleDetail> getMoudleDetail_4022(Context ctx,
			String resId, int typeId) {
		// typeId + "" turns the int into text; for example, 5 becomes "5".
		return getResDetail_4022(ctx, typeId+ "", resId);
	}
	
	private static ServerDetailResult<ModuleDetail> getResDetail_4022(Context ctx,String typeId,
			String resId) {
		final int ActionId = 4022;

		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		String postStr = "";
		String urlStr = null;

		JSONObject jsonObj = new JSONObject();
		try {
			// TypeId and ModuleId both go into the body as strings.
			jsonObj.put("TypeId", typeId);
			jsonObj.put("ModuleId", resId);

			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr,"66");
		// The URL is a constant service base with the action id appended, not the one
		// getThemeActionUrl returns.
		urlStr = "http://theme-service.example/theme/" + ActionId;
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerDetailResult<ModuleDetail> result = new ServerDetailResult<ModuleDetail>();
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				String jsonStr = result.getCsResult().getResponseJson();
				try {
					JSONObject jsonObj2 = new JSONObject(jsonStr);
					ModuleDetail detailItem = new ModuleDetail();
					// Each scalar field falls back to 0 or "" when absent, so only structural
					// errors reach the catch below.
					detailItem.ModuleId=jsonObj2.optInt("ModuleId");
					detailItem.Name=jsonObj2.optString("Name");
					detailItem.ClientMarker=jsonObj2.optString("ClientMarker");
					detailItem.Author=jsonObj2.optString("Author");
					detailItem.ThemeId=jsonObj2.optInt("ThemeId");
					detailItem.TypeId=jsonObj2.optInt("TypeId");
					detailItem.Free=jsonObj2.optInt("Free");
					detailItem.Price=jsonObj2.optInt("Price");
					detailItem.PromationPrice=jsonObj2.optInt("PromationPrice");
					detailItem.ImgPre=jsonObj2.optString("ImgPre");
					// ImgPre is read on the line above so that Icon can be resolved against it
					// here. The Imgs entries below are resolved against the same prefix.
					detailItem.Icon=getRealImgUrl(detailItem.ImgPre, jsonObj2.optString("Icon"));
					detailItem.Desc=jsonObj2.optString("Desc");
					detailItem.DownloadUrl=jsonObj2.optString("DownloadUrl");
					detailItem.Size=jsonObj2.optInt("Size");
					detailItem.Star=jsonObj2.optInt("Star");
					detailItem.IsCollect=jsonObj2.optInt("IsCollect");
					detailItem.ResStatus=jsonObj2.optInt("ResStatus");
					JSONArray imgs = jsonObj2.optJSONArray("Imgs");
					if (imgs != null) {
						for (int j = 0; j < imgs.length(); j++) {
							// Example: with ImgPre "p/", the entry "a.jpg" becomes "p/a.jpg",
							// while an entry starting with "http" is kept as it is.
							detailItem.Imgs.add(getRealImgUrl(detailItem.ImgPre,imgs.getString(j)));
						}
					}
					
					JSONArray moduleList = jsonObj2.optJSONArray("ModuleList");
					if (moduleList != null) {
						for (int j = 0; j < moduleList.length(); j++) {
							JSONObject item = moduleList.getJSONObject(j);
							// Nested modules go through jsonToModuleItemForList, which stores
							// their Icon and Imgs exactly as the server sends them, with no
							// prefix.
							detailItem.ModuleList.add(jsonToModuleItemForList(null, item));
						}
					}
					// detailItem is assigned only after every field and both arrays have parsed.
					// On an exception it stays unset and the code becomes 8800.
					result.detailItem = detailItem;
				} catch (Exception e) {
					result.getCsResult().setResultCode(8800);
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns url unchanged when it starts with "http" in any letter case, and otherwise prepends
	 * pre. Example: pre "p/" with "b.png" gives "p/b.png".
	 */
	private static String getRealImgUrl(String pre,String url){
		// Checked first so that toLowerCase is not called on null; a null url goes straight into
		// the concatenation with pre.
		if (url == null) {
			return pre + url;
		}
		if (url.toLowerCase().startsWith("http")) {
			return url;
		}
		return pre + url;
	}
	
	/**
	 * 作用：资源搜索接口，根据关键字匹配名称、作者及描述 <br>
	 * Action ID：4027<br>
	 */
	public static ServerResult<ModuleItem> getModuleSearch_4027(Context ctx,
			String key,int pageIndex, int rowsPerPage) {
		// Uses the constant type id 80001 and Mo 2, the same as the module list request.
		return getModuleSearch_4027(ctx,80001,2,key,pageIndex,rowsPerPage);
	}
	
	private static ServerResult<ModuleItem> getModuleSearch_4027(Context ctx,int typeId,int mo,
			String key,int pageIndex, int rowsPerPage) {
		
		String postStr = "";
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("TypeId", typeId);
			if (mo > 0) {
				jsonObj.put("Mo", mo);
			}
			// key + "" turns a null key into the text "null", so put always receives a string.
			jsonObj.put("Key", key+"");
			jsonObj.put("PageIndex", pageIndex);
			jsonObj.put("PageSize", rowsPerPage);

			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getCommonModuleList_old differs from getCommonModuleList in two ways: it takes its URL
		// from getThemeActionUrl, and it uses the addGlobalRequestValue overload without the extra
		// argument.
		return getCommonModuleList_old(ctx,4027,postStr);
	}

	/**
	 * 作用：获取模块列表<br>
	 */
	private static ServerResult<ModuleItem> getCommonModuleList(Context ctx,
			int action, String postStr) {
		// 构造请求
		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		// The "66" argument selects the four-argument overload of addGlobalRequestValue. The 4001
		// and 4027 requests use the three-argument one.
		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr,"66");
		String urlStr = "http://theme-service.example/theme/" + action;
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerResult<ModuleItem> result = new ServerResult<ModuleItem>();
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				try {
					String jsonStr = result.getCsResult().getResponseJson();
					JSONObject jsonObj2 = new JSONObject(jsonStr);
					// A JSONException here is only logged. parseModuleList below reads the same
					// reply again, sets the page info once more, and records 8800 if the reply is
					// not valid JSON.
					setResultPageInfo(jsonObj2, result.getPageInfo());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs whenever the request was OK, even if the try block above failed.
				parseModuleList(result);
			}
		}

		return result;
	}

	
	/**
	 * 作用：获取模块列表<br>
	 */
	private static ServerResult<ModuleItem> getCommonModuleList_old(Context ctx,
			int action, String postStr) {
		// 构造请求
		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr);
		String urlStr = CommonNetOptManager.getThemeActionUrl(action);
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerResult<ModuleItem> result = new ServerResult<ModuleItem>();
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				try {
					String jsonStr = result.getCsResult().getResponseJson();
					JSONObject jsonObj2 = new JSONObject(jsonStr);
					setResultPageInfo(jsonObj2, result.getPageInfo());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				parseModuleList(result);
			}
		}

		return result;
	}
	
	/**
	 * Reads the reply held in the result's header, so setCsResult must run before this is called.
	 * It fills itemList from the ModuleList array and passes ImgPre along with each entry.
	 */
	private static void parseModuleList(ServerResult<ModuleItem> result){
		String jsonStr = result.getCsResult().getResponseJson();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String imgPre=jsonObj.optString("ImgPre");
			
			setResultPageInfo(jsonObj, result.getPageInfo());

			JSONArray jsonArray = jsonObj.optJSONArray("ModuleList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					result.itemList.add(jsonToModuleItemForList(imgPre, item));
				}
			}
		} catch (Exception e) {
			// A malformed element ends the loop, and the code becomes 8800. Items added earlier
			// remain in itemList.
			result.getCsResult().setResultCode(8800);
			e.printStackTrace();
		}
	}

	// for list (缺少%:jsonObj的json必须由该接口返回)
	private static ModuleItem jsonToModuleItemForList(String imgPre, JSONObject jsonObj)
			throws Exception {
		// Copies each field with opt defaults of 0 or "". Icon and Imgs are kept exactly as
		// received, with no prefix handling.
		ModuleItem item = new ModuleItem();
		item.ModuleId=jsonObj.optInt("ModuleId");
		item.Name=jsonObj.optString("Name");
		item.ClientMarker=jsonObj.optString("ClientMarker");
		item.Author=jsonObj.optString("Author");
		item.ThemeId=jsonObj.optInt("ThemeId");
		item.DownLoadNum=jsonObj.optInt("DownLoadNum");
		item.Type=jsonObj.optInt("Type");
		item.TypeId=jsonObj.optInt("TypeId");
		
		item.Free=jsonObj.optInt("Free");
		item.Price=jsonObj.optInt("Price");
		item.PromationPrice=jsonObj.optInt("PromationPrice");
		item.Icon=jsonObj.optString("Icon");
		item.Direction=jsonObj.optInt("Direction");
		item.FullScreen=jsonObj.optInt("FullScreen");
		item.Desc=jsonObj.optString("Desc");
		item.DownloadUrl=jsonObj.optString("DownloadUrl");
		item.Version=jsonObj.optString("Version");
		item.Identifier=jsonObj.optString("Identifier");
		item.Size=jsonObj.optInt("Size");
		item.Star=jsonObj.optInt("Star");
		
		JSONArray imgs = jsonObj.optJSONArray("Imgs");
		if (imgs != null) {
			for (int j = 0; j < imgs.length(); j++) {
				item.Imgs.add(imgs.getString(j));
			}
		}
		return item;
	}
	/**
	 * 作用：根据分类获取商城主题列表(Mo)<br>
	 * Action ID：4002<br>
	 */
	public static ServerResult<ThemeItem> getThemeListByCataId_4002(
			Context ctx, int cataId, int pageIndex, int rowsPerPage) {
		// Sends Mo as 2 for every caller of the public method.
		return getThemeListByCataId_4002(ctx, cataId, 2, pageIndex,
				rowsPerPage);
	}

	private static ServerResult<ThemeItem> getThemeListByCataId_4002(
			Context ctx, int cataId, int mo, int pageIndex, int rowsPerPage) {
		String postStr = "";
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("CatId", cataId);
			// Unlike the other list requests, Mo is put here without a positive check. With the
			// constant 2 used by the public method, this makes no difference.
			jsonObj.put("Mo", mo);
			jsonObj.put("PageIndex", pageIndex);
			jsonObj.put("PageSize", rowsPerPage);

			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return getCommonThemeList(ctx, 4002, postStr);
	}

	/**
	 * 作用：根据关键词搜索主题列表<br>
	 * Action ID：4007<br>
	 */
	public static ServerResult<ThemeItem> getThemeBySearch_4007(
			Context ctx, String keyword, int pageIndex, int rowsPerPage) {
		// Sends Mo as 2; the keyword goes into the Key field as given.
		return getThemeBySearch_4007(ctx, keyword, 2, pageIndex,
				rowsPerPage);
	}
	
	private static ServerResult<ThemeItem> getThemeBySearch_4007(
			Context ctx, String keyword, int mo, int pageIndex, int rowsPerPage) {
		String postStr = "";
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Key", keyword);
			if (mo > 0) {
				jsonObj.put("Mo", mo);
			}
			jsonObj.put("PageIndex", pageIndex);
			jsonObj.put("PageSize", rowsPerPage);

			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return getCommonThemeList(ctx, 4007, postStr);
	}

	/**
	 * 作用：获取最新主题列表<br>
	 * Action ID：4008<br>
	 */
	public static ServerResult<ThemeItem> getThemeNew_4008(Context ctx,
			int pageIndex, int rowsPerPage) {
		// The latest-theme request carries only Mo 2 and the paging values, with no filter.
		return getThemeNew_4008(ctx, 2, pageIndex, rowsPerPage);
	}

	private static ServerResult<ThemeItem> getThemeNew_4008(Context ctx,
			int mo, int pageIndex, int rowsPerPage) {
		String postStr = "";
		JSONObject jsonObj = new JSONObject();
		try {
			if (mo > 0) {
				jsonObj.put("Mo", mo);
			}
			jsonObj.put("PageIndex", pageIndex);
			jsonObj.put("PageSize", rowsPerPage);

			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getCommonThemeList takes its URL from getThemeActionUrl and fills itemList from
		// ThemeList.
		return getCommonThemeList(ctx, 4008, postStr);
	}

	/**
	 * 作用：获取商城主题详情<br>
	 * Action ID：4010<br>
	 */
	public static ServerDetailResult<ThemeDetail> getThemeDetail_4010(
			Context ctx, String themeId) {
		final int ActionId = 4010;

		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		String postStr = "";
		String urlStr = null;

		JSONObject jsonObj = new JSONObject();
		try {
			// themeId is sent as a string, and Long.valueOf parses it again after the reply
			// arrives, so it must be numeric text.
			jsonObj.put("ThemeId", themeId);

			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr);
		urlStr = CommonNetOptManager.getThemeActionUrl(ActionId);
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerDetailResult<ThemeDetail> result = new ServerDetailResult<ThemeDetail>();
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				String jsonStr = result.getCsResult().getResponseJson();
				try {
					JSONObject jsonObj2 = new JSONObject(jsonStr);
					result.detailItem = jsonToThemeDetail(jsonObj2);
					// Replaces the ThemeId read from the reply with the requested id. A
					// non-numeric id such as "abc" throws NumberFormatException, which the catch
					// turns into code 8800, although detailItem was already assigned on the line
					// above.
					result.detailItem.setThemeId(Long.valueOf(themeId));
				} catch (Exception e) {
					result.getCsResult().setResultCode(8800);
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 描述：直播独自获取主题的协议
	 */
	public static ServerResult<ThemeItem> getLiveThemeList_4032(Context ctx,
			int pageIndex, int rowsPerPage) {
		// Requests tag ids "2060" with Mo 2 through action 4032, and parses the reply as a theme
		// list.
		return getThemeListByTagIds_4032(ctx, "2060", 2, pageIndex, rowsPerPage);
	}

	private static ServerResult<ThemeItem> getThemeListByTagIds_4032(
			Context ctx, String tagIds, int mo, int pageIndex, int rowsPerPage) {
		String postStr = "";
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("TagIds", tagIds);
			if (mo > 0) {
				jsonObj.put("Mo", mo);
			}
			jsonObj.put("PageIndex", pageIndex);
			jsonObj.put("PageSize", rowsPerPage);

			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return getCommonThemeList(ctx, 4032, postStr);
	}

	/**
	 * 描述：关联推荐，根据主题名称、描述、标签匹配同类型的主题<br>
	 */
	public static ServerResult<ThemeItem> getSameLike_4035(Context ctx,
			String themeId, int mo) {

		String postStr = "";
		JSONObject jsonObj = new JSONObject();
		try {
			// "" + themeId turns a null id into the text "null" instead of passing null.
			jsonObj.put("ThemeId", "" + themeId);
			if (mo > 0) {
				jsonObj.put("Mo", mo);
			}
			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return getCommonThemeList(ctx, 4035, postStr);
	}
	
	
	/**
	 * 作用：榜单列表<br>
	 */
	public static ServerResult<ModuleItem> getMoudleRankingList_4038(Context ctx,
			int pageIndex, int rowsPerPage){
		// Passes resType 80001, Days 7 and Mo 2. The reply is parsed as modules, although the
		// helper's name refers to themes.
		return getRankingListByTypeId_4038(ctx, 80001,7, 2,
				pageIndex, rowsPerPage);
	}
	
	private static ServerResult<ModuleItem> getRankingListByTypeId_4038(
			Context ctx, int resType,int days, int mo, int pageIndex, int rowsPerPage) {
		String postStr = "";
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ResType", resType);
			if (mo > 0) {
				jsonObj.put("Mo", mo);
			}
			// Days, like Mo, is left out of the body when it is not positive.
			if (days > 0) {
				jsonObj.put("Days", days);
			}
			jsonObj.put("PageIndex", pageIndex);
			jsonObj.put("PageSize", rowsPerPage);

			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getCommonThemeListForSort posts to the constant service base and parses ModuleList
		// entries through parseModuleList.
		return getCommonThemeListForSort(ctx, 4038, postStr);
	}
	
	/**
	 * 描述：关联推荐，根据资源id获取相似资源列表<br>
	 */
	public static ServerResult<ThemeItem> getModuleSameLike_4057(Context ctx,
			String resId, int mo) {
		// Parses its own reply instead of using a shared helper. Items come from a List array and
		// are built as ThemeItem with the ImgPre prefix.
		final int ActionId = 4057;

		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		String postStr = "";
		String urlStr = null;

		JSONObject jsonObj = new JSONObject();
		try {
			// "" + resId makes sure a string is put, and turns a null id into "null".
			jsonObj.put("ResId", "" + resId);
			if (mo > 0) {
				jsonObj.put("Mo", mo);
			}
			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr);
		urlStr = CommonNetOptManager.getThemeActionUrl(ActionId);
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerResult<ThemeItem> result = new ServerResult<ThemeItem>();
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				String jsonStr = result.getCsResult().getResponseJson();
				try {
					JSONObject jsonObj2 = new JSONObject(jsonStr);
					String imgPre=jsonObj2.optString("ImgPre");
					setResultPageInfo(jsonObj2, result.getPageInfo());
					// Reads List, whereas parseThemeList reads ThemeList. Page info is set before
					// the loop, so it survives an element failure.
					JSONArray jsonArray = jsonObj2.optJSONArray("List");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							result.itemList.add(jsonToThemeItemForList(imgPre,item));
						}
					}
				} catch (Exception e) {
					result.getCsResult().setResultCode(8800);
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * 作用：获取主题模块列表<br>
	 */
	private static ServerResult<ThemeItem> getCommonThemeList(Context ctx,
			int action, String postStr) {
		// 构造请求
		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		// Combines getThemeActionUrl with the four-argument addGlobalRequestValue overload, a
		// combination that differs from both module-list helpers.
		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr,"66");
		String urlStr = CommonNetOptManager.getThemeActionUrl(action);
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerResult<ThemeItem> result = new ServerResult<ThemeItem>();
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				try {
					String jsonStr = result.getCsResult().getResponseJson();
					JSONObject jsonObj2 = new JSONObject(jsonStr);
					setResultPageInfo(jsonObj2, result.getPageInfo());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// parseThemeList runs even if the JSONException above was only logged. It reparses
				// the reply and records 8800 on failure.
				parseThemeList(result);
			}
		}

		return result;
	}

	/**
	 * 作用：获取榜单模块列表<br>
	 */
	private static ServerResult<ModuleItem> getCommonThemeListForSort(
			Context ctx, int action, String postStr) {
		// 构造请求
		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		// Uses the four-argument overload, but with the constant service base rather than
		// getThemeActionUrl.
		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr,"66");
		String urlStr = "http://theme-service.example/theme/" + action;
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerResult<ModuleItem> result = new ServerResult<ModuleItem>();
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				try {
					String jsonStr = result.getCsResult().getResponseJson();
					JSONObject jsonObj2 = new JSONObject(jsonStr);
					setResultPageInfo(jsonObj2, result.getPageInfo());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				parseModuleList(result);
			}
		}
		
		return result;
	}
	
	/**
	 * Fills itemList from ThemeList, prefixing relative Icon and Preview paths with ImgPre. Like
	 * parseModuleList, it needs the header already set on the result.
	 */
	private static void parseThemeList(ServerResult<ThemeItem> result){
		String jsonStr = result.getCsResult().getResponseJson();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String imgPre=jsonObj.optString("ImgPre");
			
			setResultPageInfo(jsonObj, result.getPageInfo());

			JSONArray jsonArray = jsonObj.optJSONArray("ThemeList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					result.itemList.add(jsonToThemeItemForList(imgPre,item));
				}
			}
		} catch (Exception e) {
			// A failed element stops the loop and sets 8800. Items parsed before it stay in
			// itemList.
			result.getCsResult().setResultCode(8800);
			e.printStackTrace();
		}
	}

	// for list (缺少%:jsonObj的json必须由该接口返回)
	private static ThemeItem jsonToThemeItemForList(String imgPre,JSONObject jsonObj) {
		// A missing Icon or Preview becomes "", which does not start with "http", so it is still
		// prefixed and ends up as imgPre alone.
		ThemeItem item = new ThemeItem();
		item.ThemeId = jsonObj.optInt("ThemeId");
		item.Name = jsonObj.optString("Name");

		item.Hot = jsonObj.optInt("Hot");
		item.Star = jsonObj.optInt("Star");
		item.Free = jsonObj.optInt("Free");
		item.Price = jsonObj.optInt("Price");
		item.PromationPrice = jsonObj.optInt("PromationPrice");
		
		item.Icon = jsonObj.optString("Icon");
		// This check is case-sensitive, unlike getRealImgUrl. Example: with imgPre "p/", "x.png"
		// becomes "p/x.png", while a value starting with "http" is kept.
		if (!item.Icon.startsWith("http") && imgPre != null) {
			item.Icon=imgPre+item.Icon;
		}
		item.Preview = jsonObj.optString("Preview");
		if (!item.Preview.startsWith("http") && imgPre != null) {
			item.Preview=imgPre+item.Preview;
		}
		item.Desc = jsonObj.optString("Desc");
		item.DownloadUrl = jsonObj.optString("DownloadUrl");

		return item;
	}

	// for detail (缺少%:jsonObj的json必须由详情接口返回)
	private static ThemeDetail jsonToThemeDetail(JSONObject jsonObj)
			throws JSONException {
		// Every field uses opt defaults except the Imgs elements, which use getString. The
		// declared JSONException can therefore come only from the preview loop. Icon and the
		// preview URLs are stored without ImgPre handling.
		ThemeDetail item = new ThemeDetail();
		item.setThemeId(jsonObj.optLong("ThemeId"));
		item.setName(jsonObj.optString("Name"));
		item.setStar(jsonObj.optInt("Star"));
		item.setHot(jsonObj.optInt("Hot"));
		item.setCateName(jsonObj.optString("CateName"));
		item.setAuthor(jsonObj.optString("Author"));
		item.setVersion(jsonObj.optInt("Version"));
		item.setSize(jsonObj.optString("Size"));
		item.setDesc(jsonObj.optString("Desc"));
		item.setTags(jsonObj.optString("Tags"));

		ArrayList<String> previewUrls = new ArrayList<String>();
		JSONArray imgs = jsonObj.optJSONArray("Imgs");
		if (imgs != null) {
			for (int j = 0; j < imgs.length(); j++) {
				// Previews are collected in a new list and handed over with setPreviewList after
				// the loop.
				previewUrls.add(imgs.getString(j));
			}
		}

		item.setIcon(jsonObj.optString("Icon"));
		item.setPreviewList(previewUrls);
		item.setDownloadUrl(jsonObj.optString("DownloadUrl"));
		item.setIsCollect(jsonObj.optInt("IsCollect"));
		item.setFree(jsonObj.optInt("Free"));
		item.setPrice(jsonObj.optInt("Price"));
		item.setPromationPrice(jsonObj.optInt("PromationPrice"));
		item.setResStatus(jsonObj.optInt("ResStatus"));
		item.setDownloadNum(jsonObj.optInt("DownloadNum"));
		return item;
	}

	/**
	 * 描述：获取资源关联的应用列表
	 */
	public static ServerResult<AppMarketItem> getThemeAppPluginList(Context ctx,String mResid) {
		// Builds a query-string URL rather than a POST body: the base from checkValidUrlForTheme,
		// then the shared values, then action=4 and resid. A null reply leaves the result as
		// constructed.
		ServerResult<AppMarketItem> result = new ServerResult<AppMarketItem>();
		ArrayList<AppMarketItem> mAppItemList = new ArrayList<AppMarketItem>();
		StringBuffer buff = new StringBuffer(CommonNetOptManager.checkValidUrlForTheme("android/getdata.aspx"));
		CommonNetOptManager.addGlobalRequestValue(ctx, buff);
		CommonNetOptManager.appendAttrValue(buff, "action", "4");
		CommonNetOptManager.appendAttrValue(buff, "resid", mResid);
		String jsonStr = CommonNetOptManager.getURLContent(buff.toString());
		if (jsonStr != null) {
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(jsonStr);
				// Code and Msg come straight from the reply and are written into the result's
				// header, since no ServerResultHeader is produced on this path.
				int resultCode = jsonObj.optInt("Code");
				String errorDesc = jsonObj.optString("Msg");
				result.getCsResult().setResultCode(resultCode);
				result.getCsResult().setResultMessage(errorDesc);

				if (resultCode == 0) {
					JSONObject result2 = jsonObj.getJSONObject("Result");
					// getJSONObject and getJSONArray throw when Result or apps is missing. The
					// catch only logs this, and the header keeps the Code already copied.
					JSONArray jsonArray = result2.getJSONArray("apps");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						AppMarketItem cataItem = jsonToAppMarketItem(item);
						// Items are gathered in a local list and added together afterwards. An
						// element failing mid-loop therefore leaves itemList empty rather than
						// partial.
						mAppItemList.add(cataItem);
					}
					result.itemList.addAll(mAppItemList);
				} else {
					Log.e(TAG, "result = " + resultCode + " " + errorDesc);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	private static AppMarketItem jsonToAppMarketItem(JSONObject jsonObj) {
		AppMarketItem appItem = new AppMarketItem();
		// The key joins the package id and the version code; "pkg" and "12" give "pkg12", and the
		// file name below becomes "pkg12.apk". The JSON key is spelled identifer.
		appItem.setKey(jsonObj.optString("identifer")+jsonObj.optString("versionCode"));
		appItem.setApkUrl(jsonObj.optString("apkdownurl"));
		appItem.setTitle(jsonObj.optString("name"));
		appItem.setSize(jsonObj.optString("size"));
		appItem.setPackageName(jsonObj.optString("identifer"));
		appItem.setVersionCode(jsonObj.optString("versionCode"));
		appItem.setVersionName(jsonObj.optString("versionName"));
		appItem.setIconUrl(jsonObj.optString("iconUrl"));
		appItem.setApkFileName(appItem.getPackageName()+appItem.getVersionCode()+".apk");
		appItem.setDetailUrl(jsonObj.optString("detailurl"));
		// funcId is stored as the position and type as the star value.
		appItem.setPos(jsonObj.optInt("funcId"));
		appItem.setStar(jsonObj.optInt("type"));
		return appItem;
	}
	
	/**
	 * 描述：获取分类资源图标
	 */
	public static HashMap<String, String> getCataImgUrlMap(Context ctx) {
		// Maps each cid to its lock_m_icon URL. A duplicate cid keeps the last entry read.
		HashMap<String, String> resultMap = new HashMap<String, String>();
		StringBuffer buff = new StringBuffer(CommonNetOptManager.checkValidUrlForTheme("pandaboxtheme/cat.aspx?act=313&iv=7"));
		CommonNetOptManager.addGlobalRequestValue(ctx, buff);

		String jsonStr = CommonNetOptManager.getURLContent(buff.toString());
		if (jsonStr != null) {
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(jsonStr);
				// getInt and getString throw when Code or ErrorDesc is absent. The catch then
				// returns the map empty, or partly filled if an element failed later.
				int result = jsonObj.getInt("Code");
				String errorDesc = jsonObj.getString("ErrorDesc");

				if (result == 0) {
					JSONArray jsonArray = jsonObj.getJSONArray("Result");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						resultMap.put(item.optString("cid"),
								item.optString("lock_m_icon"));
					}
				} else {
					Log.e(TAG, "result = " + result + " " + errorDesc);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return resultMap;
	}

	/**
	 * 作用：获取图册分类列表<br>
	 * Action ID：4049<br>
	 */
	public static ServerResult<PoTypeItem> getPoTypeList_4049(Context ctx) {
		String postStr = "";
		JSONObject jsonObj = new JSONObject();
		try {
			// Sends Ctype as the constant 6.
			jsonObj.put("Ctype", 6);

			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr, "66");
		String urlStr = CommonNetOptManager.getThemeActionUrl(4049);
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerResult<PoTypeItem> result = new ServerResult<PoTypeItem>();
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				String jsonStr = result.getCsResult().getResponseJson();
				try {
					JSONObject jsonObj2 = new JSONObject(jsonStr);
					// Each List entry becomes a PoTypeItem, with opt defaults for any missing
					// field.
					JSONArray jsonArray = jsonObj2.optJSONArray("List");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							PoTypeItem cataItem = new PoTypeItem();
							cataItem.PoTypeId = item.optInt("PoTypeId");
							cataItem.PoName = item.optString("PoName");
							cataItem.PoIconUrl = item.optString("PoIconUrl");
							result.itemList.add(cataItem);
						}
					}
				} catch (Exception e) {
					result.getCsResult().setResultCode(8800);
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 作用：根据分类获取图册信息列表<br>
	 * Action ID：4050<br>
	 */
	public static ServerResult<PoPicItem> getPoPicsList_4050(Context ctx,
			String typeId) {
		String postStr = "";
		JSONObject jsonObj = new JSONObject();
		try {
			// Sends PoType as 6 and the caller's type id text as PoTypeIds.
			jsonObj.put("PoType", 6);
			jsonObj.put("PoTypeIds", typeId);

			postStr = jsonObj.toString();
			postStr = CommonNetOptManager.encodePostData(postStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		CommonNetOptManager.addGlobalRequestValue(postEntityMap, ctx.getApplicationContext(), postStr, "66");
		String urlStr = CommonNetOptManager.getThemeActionUrl(4050);
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerResult<PoPicItem> result = new ServerResult<PoPicItem>();
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				String jsonStr = result.getCsResult().getResponseJson();
				try {
					// itemList is replaced by the parser's return value, which is null when the
					// reply is empty or has no List array.
					result.itemList = parsePoPicList(jsonStr);
				} catch (Exception e) {
					result.getCsResult().setResultCode(8800);
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	
	/**解析图列表*/
	public static ArrayList<PoPicItem> parsePoPicList(String jsonStr) throws JSONException {
		// Returns null, not an empty list, for empty input or a missing List. Callers must check
		// for null before iterating.
		ArrayList<PoPicItem> picItems = null;
		if (!LockStringUtil.isEmpty(jsonStr)) {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONArray jsonArray = jsonObj.optJSONArray("List");
			if (jsonArray != null) {
				picItems = new ArrayList<PoPicItem>();
				for (int k = 0; k < jsonArray.length(); k++) {
					JSONObject picobj = jsonArray.getJSONObject(k);
					PoPicItem picitem = new PoPicItem();
					picitem.Picid = picobj.optInt("Picid");
					picitem.PicName = picobj.optString("PicName");
					picitem.PicDesc = picobj.optString("PicDesc");
					picitem.PicUrl = picobj.optString("PicUrl");
					picitem.PoTopicId = picobj.optString("PoTopicId");
					picItems.add(picitem);
				}
			}
		}
		return picItems;
	}
	
	/**新的解析图片列表*/
	public static ArrayList<PoPicItem> parsePoPicListNew(String jsonStr) throws JSONException {
		// Works like parsePoPicList but reads lower camel-case keys, and sets no PoTopicId.
		ArrayList<PoPicItem> picItems = null;
		if (!LockStringUtil.isEmpty(jsonStr)) {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONArray jsonArray = jsonObj.optJSONArray("List");
			if (jsonArray != null) {
				picItems = new ArrayList<PoPicItem>();
				for (int k = 0; k < jsonArray.length(); k++) {
					JSONObject picobj = jsonArray.getJSONObject(k);
					PoPicItem picitem = new PoPicItem();
					picitem.Picid = picobj.optInt("picId");
					picitem.PicName = picobj.optString("picName");
					picitem.PicDesc = picobj.optString("picDesc");
					picitem.PicUrl = picobj.optString("picUrl");
					picItems.add(picitem);
				}
			}
		}
		return picItems;
	}

	public static ServerResult<AdvertItem> getAdInfoList_9004(
			Context ctx, String location) {
		// Width and height 0 mean those fields are left out of the request.
		return getAdInfoList_9004(ctx, location, 0, 0);
	}
	/**
	 * 作用：获取广告列表
	 * <br>Action ID：9004
	 */
	public static ServerResult<AdvertItem> getAdInfoList_9004(
			Context ctx, String location, int width, int height) {

		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		String postStr = "";
		String urlStr = null;

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Position", location);
			// A zero width or height is not sent, so the server receives only the position.
			if (width!=0) {
				jsonObj.put("Width", width);
			}
			if (height!=0) {
				jsonObj.put("Height", height);
			}
			// The body is sent as plain JSON, without the encodePostData step used by the theme
			// and module requests.
			postStr = jsonObj.toString();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr, "66");
		// The URL comes from getOtherActionUrl, not the theme action URL.
		urlStr = CommonNetOptManager.getOtherActionUrl(9004);
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerResult<AdvertItem> result = new ServerResult<AdvertItem>();
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				parseAdInfoList(result);
			}
		}
		return result;
	}
	
	/**
	 * 作用：上报广告统计<br>
	 * Action ID：9005<br>
	 */
	private static ServerDetailResult<Boolean> submitAdReport_9005(
			Context ctx, int resId, int resType, int position, int statType) {
		// detailItem is true only when a header came back and reports isRequestOK. Otherwise it
		// stays false, including when no response arrived.
		final int ActionId = 9005;

		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		String postStr = "";
		String urlStr = null;

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ResId", resId);
			jsonObj.put("ResType", resType);
			jsonObj.put("Position", position);
			jsonObj.put("StatType", statType);
			
			postStr = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr, "66");
		urlStr = CommonNetOptManager.getOtherActionUrl(ActionId);
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerDetailResult<Boolean> result = new ServerDetailResult<Boolean>();
		result.detailItem = false;
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				result.detailItem = true;
			}
		}
		return result;
	}

	public static void submitAdReport(final Context ctx,final int resId,final int resType,final int position,final int statType){
		// Runs the report on a LockThreadUtil worker, so the caller returns at once. The boolean
		// result is discarded, and failures do not reach the caller.
		LockThreadUtil.executeMore(new Runnable() {
			@Override
			public void run() {
				submitAdReport_9005(ctx, resId, resType, position, statType);
			}
		});
	}
	
	/**
	 * Fills itemList from AdList, and needs setCsResult to have run first.
	 */
	private static void parseAdInfoList(ServerResult<AdvertItem> result){
		String jsonStr = result.getCsResult().getResponseJson();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONArray jsonArray = jsonObj.optJSONArray("AdList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					
					AdvertItem adItem = new AdvertItem();
					// getInt throws when AdId, Position, Height, Width or ShowTime is missing or
					// not numeric. That aborts the remaining ads through the outer catch with code
					// 8800; ads added earlier remain.
					adItem.adItemId = item.getInt("AdId");
					adItem.adPostion = item.getInt("Position");
					adItem.adName = item.optString("Title");
					adItem.adHeight = item.getInt("Height");
					adItem.adWidth = item.getInt("Width");
					adItem.adPicUrl = item.optString("ImgUrl");
					adItem.actionUrl = item.optString("LinkUrl");
					adItem.actionIntent = item.optString("Action");
					adItem.splashTime = item.getInt("ShowTime");
					adItem.endTime = item.optString("EndTime");
					String area = item.optString("ActionArea");
					if (!LockStringUtil.isEmpty(area))
					{
						try {
							// An area like "0, 10, 100, 200" loses its spaces, splits into four
							// parts and becomes Rect with left 0, top 10, right 100 and bottom
							// 200. Fewer parts or non-numbers throw inside the inner try, so only
							// actionArea stays unset and the ad is still added.
							area = area.replaceAll(" ", "");
							String[] t = area.split(",");
							adItem.actionArea = new Rect(Integer.valueOf(t[0]),Integer.valueOf(t[1]),
									Integer.valueOf(t[2]),Integer.valueOf(t[3]));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					result.itemList.add(adItem);
				}
			}
		} catch (Exception e) {
			result.getCsResult().setResultCode(8800);
			e.printStackTrace();
		}
	}
	
	public static ServerDetailResult<Boolean> submitBackgroundId_7052(
			Context ctx, String wallpaperId) {
		// Posts one id with the constants Position 0, SourceID 0 and StatType 4. detailItem
		// reports whether the request came back OK.
		final int ActionId = 7052;

		HashMap<String, String> postEntityMap = new HashMap<String, String>();
		String postStr = "";
		String urlStr = null;

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("ResIds", wallpaperId);
			jsonObj.put("Position", 0);
			jsonObj.put("SourceID", 0);
			jsonObj.put("StatType", 4);
			
			postStr = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Uses the three-argument overload and plain JSON, with a separate constant service base
		// below.
		CommonNetOptManager.addGlobalRequestValue(postEntityMap,
				ctx.getApplicationContext(), postStr);
		urlStr = "http://wallpaper-service.example/action.ashx/wallpaperaction/" + ActionId + "/";
		ThemeHttpCommon httpOpt = new ThemeHttpCommon(urlStr);
		ServerResultHeader serverResHeader = httpOpt
				.getResponseAsCsResultPost(postEntityMap, postStr);

		// set results
		ServerDetailResult<Boolean> result = new ServerDetailResult<Boolean>();
		// false is the default, so a null header or a failed request reads as not accepted.
		result.detailItem = false;
		if (serverResHeader != null) {
			result.setCsResult(serverResHeader);
			if (result.getCsResult().isRequestOK()) {
				result.detailItem = true;
			}
		}
		return result;
	}
}
