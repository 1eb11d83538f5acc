/*
 * Parses the module list answer of the lock theme API into ModuleItem objects. parseModuleList
 * reads the JSON already stored in the result header, so the request must have filled it first. It
 * copies RecordCount into the page info through setResultPageInfo. It then converts each
 * ModuleList entry with jsonToModuleItem, which prefixes relative image paths with ImgPre through
 * getRealImgUrl.
 */
package com.baidu.screenlock.core.common.net;

import com.baidu.screenlock.core.common.manager.PageInfo;
import com.baidu.screenlock.core.common.model.ModuleItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 锁屏主题接口（api.lock）的公共解析
 */
public class CommonLockNetOptApi {

	public static void setResultPageInfo(JSONObject jsonObj, PageInfo pageInfo) {
		// A missing RecordCount gives 0.
		pageInfo.totalRecordNums = jsonObj.optInt("RecordCount");
	}

	/**
	 * 解析模块列表，解析失败时结果码置为8800
	 */
	public static void parseModuleList(ServerResult<ModuleItem> result) {
		String jsonStr = result.getCsResult().getResponseJson();
		try {
			// An empty or non-JSON body throws here and ends in result code 8800 with no items.
			JSONObject jsonObj = new JSONObject(jsonStr);
			String imgPre = jsonObj.optString("ImgPre");

			setResultPageInfo(jsonObj, result.getPageInfo());

			JSONArray jsonArray = jsonObj.optJSONArray("ModuleList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					result.itemList.add(jsonToModuleItem(imgPre, jsonArray.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			// Entries parsed before an error stay in itemList.
			result.getCsResult().setResultCode(8800);
			e.printStackTrace();
		}
	}

	private static ModuleItem jsonToModuleItem(String imgPre, JSONObject jsonObj) throws Exception {
		ModuleItem item = new ModuleItem();
		item.ModuleId = jsonObj.optInt("ModuleId");
		item.Name = jsonObj.optString("Name");
		item.ClientMarker = jsonObj.optString("ClientMarker");
		item.Author = jsonObj.optString("Author");
		item.ThemeId = jsonObj.optInt("ThemeId");
		item.DownLoadNum = jsonObj.optInt("DownLoadNum");
		item.Type = jsonObj.optInt("Type");
		item.TypeId = jsonObj.optInt("TypeId");
		item.Free = jsonObj.optInt("Free");
		item.Price = jsonObj.optInt("Price");
		item.PromationPrice = jsonObj.optInt("PromationPrice");
		// Icon and every Imgs entry go through the same prefix rule.
		item.Icon = getRealImgUrl(imgPre, jsonObj.optString("Icon"));
		item.Direction = jsonObj.optInt("Direction");
		item.FullScreen = jsonObj.optInt("FullScreen");
		item.Desc = jsonObj.optString("Desc");
		item.DownloadUrl = jsonObj.optString("DownloadUrl");
		item.Version = jsonObj.optString("Version");
		item.Identifier = jsonObj.optString("Identifier");
		item.Size = jsonObj.optInt("Size");
		item.Star = jsonObj.optInt("Star");

		JSONArray imgs = jsonObj.optJSONArray("Imgs");
		if (imgs != null) {
			for (int j = 0; j < imgs.length(); j++) {
				item.Imgs.add(getRealImgUrl(imgPre, imgs.getString(j)));
			}
		}
		return item;
	}

	/** 相对地址前面补上图片前缀 */
	private static String getRealImgUrl(String pre, String url) {
		// Null, empty and absolute addresses are returned unchanged. The lowercase check means
		// HTTP and https prefixes also count as absolute. Example: prefix P and a.png give Pa.png.
		if (url == null || url.length() == 0 || url.toLowerCase().startsWith("http")) {
			return url;
		}
		return pre + url;
	}
}
