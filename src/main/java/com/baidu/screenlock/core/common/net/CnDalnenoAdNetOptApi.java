/*
 * Fetches ads for one ad slot and reports impressions and clicks. getCnDalnenoAndriodAd builds the
 * request URL from the slot id and the shared global parameters, then fetches the body through
 * CommonNetOptManager. It turns each entry of the ads array into a CnDalnenoAdItem through
 * parseAdItem, which uses addAll for the tracking URL arrays. execSumbit works on its own: it
 * requests a single report URL and answers only whether the status was HTTP 200.
 */
package com.baidu.screenlock.core.common.net;

import android.content.Context;

import com.baidu.screenlock.core.common.model.CnDalnenoAdIconItem;
import com.baidu.screenlock.core.common.model.CnDalnenoAdItem;
import com.baidu.screenlock.core.common.model.CnDalnenoAdWebTrackGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 自有广告平台：按广告位拉取广告，上报展示和点击
 */
public class CnDalnenoAdNetOptApi {

    private static final String AD_URL = "http://ad.lock.example/andriodad";

    /**
     * 拉取广告位的广告，没有广告或请求失败时列表为空
     */
    public static ServerResult<CnDalnenoAdItem> getCnDalnenoAndriodAd(Context context, String adPid) {
        ServerResult<CnDalnenoAdItem> result = new ServerResult<CnDalnenoAdItem>();
        StringBuffer url = new StringBuffer(AD_URL);
        CommonNetOptManager.appendAttrValue(url, "pid", adPid);
        CommonNetOptManager.addGlobalRequestValue(context, url);
        String json = CommonNetOptManager.getURLContent(url.toString());
        // A null body means nothing was read. The result is flagged as a network problem and
        // returned with an empty list and the default result code of -1, so isRequestOK is false.
        if (json == null) {
            result.getCsResult().setbNetworkProblem(true);
            return result;
        }
        try {
            JSONObject root = new JSONObject(json);
            // A missing code field counts as 0, which isRequestOK treats as success.
            result.getCsResult().setResultCode(root.optInt("code", 0));
            result.getCsResult().setResponseJson(json);
            JSONArray ads = root.optJSONArray("ads");
            if (ads != null) {
                for (int i = 0; i < ads.length(); i++) {
                    // Each parsed item is stamped with the requested slot id.
                    result.itemList.add(parseAdItem(adPid, ads.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            // Any parse error sets 8800. Items added before the error stay in itemList, so the
            // list can be partial.
            result.getCsResult().setResultCode(8800);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Missing fields take the opt defaults of 0 or an empty string. img, icon and track are nested
     * objects read only when present, so iconItem and webTrackGroup are created only for ads that
     * carry them.
     */
    private static CnDalnenoAdItem parseAdItem(String adPid, JSONObject obj) {
        CnDalnenoAdItem item = new CnDalnenoAdItem();
        item.adPid = adPid;
        item.adId = obj.optLong("adId");
        item.creativeType = obj.optInt("creativeType");
        item.adPlatformId = obj.optInt("adPlatformId");
        item.adPlatformIcon = obj.optString("adPlatformIcon");
        item.adSourceMark = obj.optString("adSourceMark");
        item.actionName = obj.optInt("actionName");
        item.packageName = obj.optString("packageName");
        item.height = obj.optInt("height");
        item.width = obj.optInt("width");
        item.desc = obj.optString("desc");
        item.drawType = obj.optInt("drawType");
        item.drawHtml = obj.optString("drawHtml");
        item.title = obj.optString("title");
        item.ctaText = obj.optString("ctaText");
        item.rating = obj.optInt("rating");
        item.clickUrl = obj.optString("clickUrl");
        item.deepLink = obj.optString("deepLink");
        JSONObject img = obj.optJSONObject("img");
        if (img != null) {
            item.imgs_src = img.optString("src");
            item.imgs_width = img.optInt("width");
            item.imgs_height = img.optInt("height");
        }
        JSONObject icon = obj.optJSONObject("icon");
        if (icon != null) {
            item.iconItem = new CnDalnenoAdIconItem();
            item.iconItem.src = icon.optString("src");
            item.iconItem.text = icon.optString("text");
            item.iconItem.width = icon.optInt("width");
            item.iconItem.height = icon.optInt("height");
        }
        JSONObject track = obj.optJSONObject("track");
        if (track != null) {
            item.webTrackGroup = new CnDalnenoAdWebTrackGroup();
            item.webTrackGroup.type = track.optInt("type");
            // Each tracking array (impression, click, download start, install) fills its own list
            // in webTrackGroup.
            addAll(item.webTrackGroup.imptrackUrls, track.optJSONArray("imp"));
            addAll(item.webTrackGroup.ctrackUrls, track.optJSONArray("click"));
            addAll(item.webTrackGroup.dstrackUrls, track.optJSONArray("downloadStart"));
            addAll(item.webTrackGroup.istrackUrls, track.optJSONArray("install"));
        }
        return item;
    }

    /**
     * A null array is ignored. Each element is added through optString, so non-string elements are
     * converted to text.
     */
    private static void addAll(ArrayList<String> list, JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
    }

    /**
     * 请求上报地址，应答200为成功
     */
    public static boolean execSumbit(String url) {
        // No method is set, so HttpURLConnection sends a GET. Only the status is checked; the
        // response body is never read.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CommonNetOptManager.CONNECTION_TIME_OUT);
            conn.setReadTimeout(CommonNetOptManager.SOCKET_TIME_OUT);
            // Any status other than 200, including other 2xx codes such as 204, returns false.
            // Exceptions also return false.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Runs in finally, so the connection is released on success and on failure.
                conn.disconnect();
            }
        }
        return false;
    }
}
