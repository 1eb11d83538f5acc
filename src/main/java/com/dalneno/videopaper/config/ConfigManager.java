/*
 * Fetches server-side configuration synchronously, and each call is independent because no state
 * is kept between calls. getValue and getPaidRecord read the JSON from RequestProcessor
 * themselves. The service-group, hot-word and collection methods build a parameter map and let the
 * statically imported loadList, from the class of the same name in the net package, turn the
 * response into a DataSource of the given bean class. The three public collection methods differ
 * only in the wallpaperType code they pass to the shared getCollections.
 */
package com.dalneno.videopaper.config;

import android.content.Context;

import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.net.bean.ServerResult;
import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.videopaper.payment.PaidRecord;
import com.dalneno.videopaper.search.RemoteHotWord;
import com.dalneno.videopaper.serviceconfig.bean.ServiceGroup;
import com.dalneno.videopaper.wallpaper.model.CollectionItem;

import com.google.gson.Gson;
import com.vellano.account.login.LoginManager;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;


import static com.dalneno.videopaper.net.ConfigManager.loadList;

/**
 * 服务端下发的配置：配置项的值、服务分组、热词，以及壁纸合集。
 * 均为同步请求，请在子线程调用；失败时返回null
 */
public class ConfigManager {

    /**
     * Every endpoint is this base plus a path, for example "/value", "/serviceList", "/hotWords",
     * "/collections" or "/paidRecord".
     */
    private static final String BASE_URL = "http://home.service.example/config";

    /** 壁纸合集类型 */
    private static final int COLLECTION_STATIC = 1;
    private static final int COLLECTION_VIDEO = 2;
    private static final int COLLECTION_QQ_WECHAT = 3;

    /**
     * 按key取配置值(如接口地址)，没有该配置时返回null
     */
    public static String getValue(String key) {
        HashMap<String, String> params = new HashMap<>();
        try {
            // Only the key is URL-encoded. If encoding throws, the method returns null without
            // sending any request.
            params.put("key", URLEncoder.encode(key, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
        JSONObject json = new RequestProcessor(BASE_URL + "/value").requestJson(params, true);
        // A response counts only when its code is 0, and a missing code defaults to -1, so it
        // fails. Because the fallback for optString is null, a success without a "value" field
        // also returns null.
        return json != null && 0 == json.optInt("code", -1) ? json.optString("value", null) : null;
    }

    /**
     * 某类服务入口的分组列表，如6为全部服务，7为测算服务
     */
    public static DataSource<ServiceGroup> getConfigList(int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // The type is sent as its decimal string; for example, getConfigList(7) sends type=7.
        return loadList(BASE_URL + "/serviceList", params, ServiceGroup.class);
    }

    /**
     * 服务端配置的前count个热词
     */
    public static DataSource<RemoteHotWord> loadHotWords(int count) {
        HashMap<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        return loadList(BASE_URL + "/hotWords", params, RemoteHotWord.class);
    }

    public static DataSource<CollectionItem> getStaticCollections(int pageIndex, int pageSize) {
        return getCollections(COLLECTION_STATIC, pageIndex, pageSize);
    }

    public static DataSource<CollectionItem> getVideoCollections(int pageIndex, int pageSize) {
        return getCollections(COLLECTION_VIDEO, pageIndex, pageSize);
    }

    public static DataSource<CollectionItem> getQQWechatCollections(int pageIndex, int pageSize) {
        return getCollections(COLLECTION_QQ_WECHAT, pageIndex, pageSize);
    }

    /**
     * pi is the page index and ps the page size. For example, getVideoCollections(2, 20) sends
     * wallpaperType=2, pi=2, ps=20 to "/collections".
     */
    private static DataSource<CollectionItem> getCollections(int wallpaperType, int pageIndex, int pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("wallpaperType", String.valueOf(wallpaperType));
        params.put("pi", String.valueOf(pageIndex));
        params.put("ps", String.valueOf(pageSize));
        return loadList(BASE_URL + "/collections", params, CollectionItem.class);
    }

    /**
     * 当前用户对某付费资源的购买记录(含下载地址)。同步请求，请在子线程调用；
     * 请求失败返回null，服务端拒绝时请求结果非0、data为null
     *
     * @param withUrl 是否要服务端下发下载地址
     */
    public static ServerResult<PaidRecord> getPaidRecord(Context context, int resId, int resType, boolean withUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("resId", String.valueOf(resId));
        params.put("resType", String.valueOf(resType));
        params.put("withUrl", withUrl ? "1" : "0");
        // uid is added only for a logged-in user; guests send the request without it.
        if (LoginManager.getInstance().getUser() != null) {
            params.put("uid", String.valueOf(LoginManager.getInstance().getUser().userId));
        }
        JSONObject json = new RequestProcessor(BASE_URL + "/paidRecord").requestJson(params, true);
        if (json == null) {
            // A null return here means no JSON came back at all, which is different from a result
            // whose code is non-zero.
            return null;
        }
        ServerResult<PaidRecord> result = new ServerResult<>();
        // The code is copied even when it signals failure, so callers can read why. A missing code
        // becomes -1.
        result.getCsResult().setResultCode(json.optInt("code", -1));
        JSONObject data = json.optJSONObject("data");
        // data is parsed only when the code is OK and the field exists; otherwise result.data
        // keeps its default.
        if (result.getCsResult().isRequestOK() && data != null) {
            try {
                result.data = new Gson().fromJson(data.toString(), PaidRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
                // A Gson parse failure is reported as null, the same as a failed request, and the
                // server code is dropped.
                return null;
            }
        }
        return result;
    }
}
