/*
 * Builds news-service request URLs by appending device and app parameters to a base URL, fetches
 * the response, and parses its JSON into ServerResult lists of category or news items. getNewsCata
 * and getNewsList both pass their URL through addGlobalRequestValue, which adds each parameter
 * through appendAttrValue so a key already in the URL is not added again. CUID and CHANNEL_ID are
 * static fields shared by every request. An empty response is reported as a network problem. A
 * parse failure sets result code 8800 and keeps any items parsed before it.
 */
package com.baidu.screenlock.core.common.net;

import android.content.Context;

import com.baidu.screenlock.core.common.model.InfoCataItem;
import com.baidu.screenlock.core.common.model.InfoNewsItem;
import com.baidu.screenlock.core.common.util.DigestUtils;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.utils.ChannelUtil;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoNewsNetOptApi {
    /**
     * Filled lazily by addGlobalRequestValue and then reused by later calls: CUID becomes "91"
     * when null, and CHANNEL_ID is read from ChannelUtil once, falling back to "91" when empty.
     */
    public static String CUID;
    public static String CHANNEL_ID;
    
    /**
     * Appends each global parameter in a fixed order. Returns without changes when either argument
     * is null, so a caller passing a null Context gets the bare URL.
     */
    public static void addGlobalRequestValue(Context ct, StringBuffer request) {
        if (request == null || ct == null) {
            return;
        }
        String imei = LockTelephoneUtil.getIMEI(ct);
        if (imei == null) {
            imei = "91";
        }
        
        appendAttrValue(request, "mt", "4");

        String sv = LockTelephoneUtil.getVersionName(ct, ct.getPackageName());
        appendAttrValue(request, "sv", sv);

        appendAttrValue(request, "imei", imei);
        appendAttrValue(request, "pid", "115");

        String osv = LockTelephoneUtil.getFirmWareVersion();
        appendAttrValue(request, "osv", osv);

        // The model name is URL-encoded, and "+" is replaced with "%20" so that spaces arrive as
        // %20; for example "Galaxy Note" becomes "Galaxy%20Note". If encoding throws, dm keeps the
        // raw model string.
        String dm = "";
        try {
        	dm = LockTelephoneUtil.getModel();
			dm = URLEncoder.encode(dm, "utf-8").replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        appendAttrValue(request, "dm", dm);

        String nt = LockTelephoneUtil.getNT(ct);
        appendAttrValue(request, "nt", nt);

        if (CUID == null) {
            if (LockStringUtil.isEmpty(CUID)) {
                CUID = "91";
            }
        }
        // Concatenating with "" turns a null value into the text "null" rather than failing; mac
        // below is handled the same way.
        appendAttrValue(request, "CUID", CUID + "");

        appendAttrValue(request, "vercode", LockTelephoneUtil.getVersionCode(ct, ct.getPackageName()) + "");

        String pixel = LockTelephoneUtil.getScreenResolution(ct);
        appendAttrValue(request, "pixel", pixel);

        String androidId = LockTelephoneUtil.getAndroidId(ct);
        // o1 carries the DigestUtils.shaHex digest of the Android ID, while androidid carries the
        // raw ID.
        appendAttrValue(request, "o1", DigestUtils.shaHex(androidId));
        appendAttrValue(request, "androidid", androidId);

        if (CHANNEL_ID == null) {
            CHANNEL_ID = ChannelUtil.getChannelId(ct);
            if (LockStringUtil.isEmpty(CHANNEL_ID)) {
                CHANNEL_ID = "91";
            }
        }
        appendAttrValue(request, "chl", CHANNEL_ID);

        // Unlike dm, brand stays "" when encoding throws, because the manufacturer is only
        // assigned after encoding.
        String brand = "";
        try {
			brand = URLEncoder.encode(LockTelephoneUtil.getManufacturer(), "utf-8").replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        appendAttrValue(request, "brand", brand);

        String mac = LockTelephoneUtil.getMAC(ct);
        appendAttrValue(request, "mac", mac + "");

        appendAttrValue(request, "density", LockTelephoneUtil.getScreenDensity(ct) + "");
        
        appendAttrValue(request, "installDate", SettingsConfig.getInstance(ct)
				.getLockInstallTime() + "");
    }

    public static void appendAttrValue(StringBuffer result, String key,
            String... values) {
        // A key is skipped when it already appears directly after "?" or "&", so parameters
        // already in the base URL, such as pi in NEWS_CATA_URL, keep their original value.
        if (result.indexOf("?" + key + "=") != -1
                || result.indexOf("&" + key + "=") != -1)
            return;
        for (String value : values) {
            if (result.indexOf("?") == -1)
                result.append("?");
            else
                result.append("&");

            result.append(key).append("=").append(value);

        }
    }
    /**
     * This URL already carries a query string, so every global parameter is joined to it with "&".
     */
    public static final String NEWS_CATA_URL = "http://news-service.example/api/?act=501&cAct=603&id=10000&pi=1&assemble=5";
    public static final String NEWS_DETAIL_INFO = "";
    public static ServerResult<InfoCataItem> getNewsCata(Context ct,
            String url) {
        StringBuffer result = new StringBuffer(url);
        addGlobalRequestValue(ct, result);
        // The header starts with no network problem and is only flagged when the fetch returns
        // null or empty content, in which case the item list stays empty.
        ServerResultHeader serverResultHeader = new ServerResultHeader();
        serverResultHeader.setbNetworkProblem(false);
        ServerResult<InfoCataItem> serverResult = new ServerResult<InfoCataItem>();
        String resultJson = CommonNetOptManager.getURLContent(result.toString());
        if (LockStringUtil.isEmpty(resultJson)) {
        	serverResultHeader.setbNetworkProblem(true);
            serverResult.setCsResult(serverResultHeader);
            return serverResult;
        }
        try {
        	// The code is set to 0 and the header attached before parsing, so the catch block can
        	// reach it through getCsResult() and overwrite the code.
        	serverResultHeader.setResultCode(0);
            serverResultHeader.setResponseJson(resultJson);
            serverResult.setCsResult(serverResultHeader);
	        // If "items" is missing, the result still succeeds with an empty list.
	        JSONArray data = new JSONObject(resultJson).optJSONArray("items");
	        if (data != null) {
	            for (int i = 0; i < data.length(); i++) {
	                // An element that is not an object throws here, so the catch block runs and
	                // items added before it stay in the list.
	                JSONObject castObj = data.getJSONObject(i);
	                InfoCataItem cataItem = new InfoCataItem();
	                cataItem.act = castObj.optString("act");
	                cataItem.selected = castObj.optBoolean("selected");
	                cataItem.tagId = castObj.optString("tagId");
	                cataItem.title = castObj.optString("title");
	                serverResult.itemList.add(cataItem);
	            }
	        }
        } catch (Exception e) {
            serverResult.getCsResult().setResultCode(8800);
            e.printStackTrace();
        }

        return serverResult;
    }
    
    public static ServerResult<InfoNewsItem> getNewsList(Context ct,
            String url) {
        StringBuffer result = new StringBuffer(url);
        addGlobalRequestValue(ct, result);
        ServerResultHeader serverResultHeader = new ServerResultHeader();
        serverResultHeader.setbNetworkProblem(false);
        ServerResult<InfoNewsItem> serverResult = new ServerResult<InfoNewsItem>();
        String resultJson = CommonNetOptManager.getURLContent(result.toString());
        if (LockStringUtil.isEmpty(resultJson)) {
        	serverResultHeader.setbNetworkProblem(true);
            serverResult.setCsResult(serverResultHeader);
            return serverResult;
        }
        try {
        	serverResultHeader.setResultCode(0);
            serverResultHeader.setResponseJson(resultJson);
            serverResult.setCsResult(serverResultHeader);
            JSONObject obj = new JSONObject(resultJson);
            // optString returns "" when there is no nextPage key.
            serverResult.nextPage = obj.optString("nextPage");
	        JSONArray data = obj.optJSONArray("items");
	        if (data != null) {
	            for (int i = 0; i < data.length(); i++) {
	                JSONObject castObj = data.getJSONObject(i);
	                // Entries carrying an "ad" object are skipped
	                if(castObj.optJSONObject("ad") == null) {
		                InfoNewsItem cataItem = new InfoNewsItem();
		                cataItem.act = castObj.optString("act");
		                // "bottom" and "stat" are optional objects, so when they are absent
		                // bottom_left and stat_label keep their default values.
		                JSONObject bottomObj = castObj.optJSONObject("bottom");
		                if(bottomObj != null) {
		                	cataItem.bottom_left = bottomObj.optString("left");
		                }
		                cataItem.logo = castObj.optString("logo");
		                JSONObject statObj = castObj.optJSONObject("stat");
		                if(statObj != null) {
		                	cataItem.stat_label = statObj.optString("label");
		                }
		                // optInt yields 0 when "style" is absent or not numeric.
		                cataItem.style = castObj.optInt("style");
		                cataItem.text = castObj.optString("text");
		                serverResult.itemList.add(cataItem);
	                }
	            }
	        }
        } catch (Exception e) {
            serverResult.getCsResult().setResultCode(8800);
            e.printStackTrace();
        }

        return serverResult;
    }
}
