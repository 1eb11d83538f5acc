/*
 * Fetches one page of channel news from a remote endpoint, parses the JSON reply into news items,
 * and sends click and exposure reports. fetchChannelNews builds query parameters, adds device and
 * network values through addCommonParams, performs the request and reads the body on the calling
 * thread, then walks data.items and resolves each entry through parseNewsItem. parseNewsItem keeps
 * only item and style type pairs that isValidItemType accepts. The report methods send requests
 * whose responses are closed without being read; only reportUrls moves its work onto background
 * tasks via ThreadUtils.
 */
package com.dalneno.videopaper.ucnews;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.corelib.net.data.CacheInfo;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ThreadUtils;
import okhttp3.Response;
import com.dalneno.sdk.util.DeviceIdUtil;
import com.dalneno.sdk.util.StringUtil;
import com.dalneno.videopaper.ucnews.model.UcNewsItem;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * uc 新闻相关接口
 */

public class UcNewsApi {

    public static final String UC_NEWS_TYPE_ENTERTAINMENT = "179223212";//娱乐类

    /**
     * 根据类型, 拉取认识频道列表
     *
     * @param cid           普通新闻类型, 为空时返回null
     * @param pageIndex     页码
     * @param recoid        上一次请求返回的recoid, 第一次为空
     * @param lastGrabTime  上次抓取时间 (用于倒序抓取, 第一次为空, 再次获取为上次结果中的grab_time 的值)
     */
    public static DataSource<UcNewsItem> fetchChannelNews(Context context, String cid, int pageIndex, String recoid, long lastGrabTime) {
        // The result stays null when cid is empty, when the response is missing or unsuccessful,
        // or when the body cannot be read, so callers must handle null.
        DataSource<UcNewsItem> resultDataSource = null;
        if (!TextUtils.isEmpty(cid)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pi", "" + pageIndex);
            params.put("cid", cid);
            // recoid and grab_time are sent only when present, so a first request carries neither;
            // a lastGrabTime of 0 or below is left out.
            if (!TextUtils.isEmpty(recoid)) {
                params.put("recoid", recoid);
            }
            if (lastGrabTime > 0) {
                params.put("grab_time", "" + lastGrabTime);
            }
            addCommonParams(params, context.getApplicationContext());
            RequestProcessor requestProcessor = new RequestProcessor("http://home.service.example/news/ucChannelNews");
            Response response = requestProcessor.request(params);
            // Success needs both isSuccessful and a code of exactly 200; any other 2xx code falls
            // into the else branch and the response is only closed.
            if (response != null && response.isSuccessful() && 200 == response.code()) {
                resultDataSource = new DataSource<>();
                String cacheContent = "";
                try {
                    // Reading the whole body as a string consumes it; on an IOException the partly
                    // built result is dropped and null is returned.
                    cacheContent = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // The raw body is kept on the result as non-cached content with a cache time of 0.
                CacheInfo cacheSource = new CacheInfo();
                cacheSource.setFromCache(false);
                cacheSource.setContent(cacheContent);
                cacheSource.setCacheTime(0);
                // hasMore starts true and is cleared only when no item survives parsing, so a page
                // with even one valid item keeps paging enabled.
                resultDataSource.getPageInfo().hasMore = true;
                resultDataSource.setCacheInfo(cacheSource);

                //解析json
                if (!TextUtils.isEmpty(cacheContent)) {
                    // Any exception while parsing is swallowed; items added before the failure
                    // stay in the result and the rest of the page is skipped.
                    try {
                        JSONObject jsonObject = new JSONObject(cacheContent);
                        if (jsonObject != null) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject != null) {
                                JSONArray jsonArray = dataObject.optJSONArray("items");
                                String mapId;
                                JSONObject array_i;
                                if (jsonArray != null) {
                                    // Each entry names an id and a map key, e.g.
                                    // {"id":"a1","map":"articles"} is looked up as
                                    // data.articles.a1.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        array_i = jsonArray.optJSONObject(i);
                                        mapId = array_i.optString("id");
                                        UcNewsItem info = parseNewsItem(dataObject, array_i.optString("map"), mapId);
                                        if (info != null) {
                                            resultDataSource.items.add(info);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //没有数据可展示, 就不再可上拉还
                if (resultDataSource != null && resultDataSource.items.isEmpty()) {
                    resultDataSource.getPageInfo().hasMore = false;
                }
            } else if (response != null) {
                // A failed response is closed so its connection is released.
                response.close();
            }
        }

        return resultDataSource;
    }

    /**
     * 解析新闻项
     */
    private static UcNewsItem parseNewsItem(JSONObject dataObject, String mapStr, String itemId) {
        JSONObject mapObject;
        JSONObject item_j;
        UcNewsItem info = null;
        // Null is returned when the named map object or the item inside it is missing, or when the
        // type pair is rejected.
        mapObject = dataObject.optJSONObject(mapStr);
        if (mapObject != null) {
            item_j = mapObject.optJSONObject(itemId);
            if (item_j != null) {

                int itemType = item_j.optInt("item_type");
                int styleType = item_j.optInt("style_type");
                if (isValidItemType(itemType, styleType)) {
                    info = new UcNewsItem();
                    info.id = item_j.optString("id");
                    info.title = item_j.optString("title");
                    info.url = item_j.optString("url");
                    info.subtitle = item_j.optString("source_name");
                    info.type = itemType;
                    info.style = item_j.optInt("style_type");
                    info.recoid = item_j.optString("recoid");
                    info.grabTime = item_j.optLong("grab_time");

                    JSONObject adObject = item_j.optJSONObject("ad_content");
                    if (adObject != null) {
                        // The ad url arrays are kept as raw strings; reportUrls expects exactly
                        // such a JSON array string.
                        info.reportUrl = adObject.optString("click_ad_url_array");
                        info.exposureUrls = adObject.optString("show_ad_url_array");
                    }

                    JSONObject bottomMarkObject = item_j.optJSONObject("bottom_left_mark");
                    if (bottomMarkObject != null) {
                        info.tagText = bottomMarkObject.optString("mark");
                        info.tagColor = bottomMarkObject.optInt("mark_color");
                    }

                    info.exposureJs = item_j.optString("show_impression_url");
                    JSONArray thumbnailsArray = item_j.optJSONArray("thumbnails");
                    if (thumbnailsArray != null) {
                        for (int j = 0; j < thumbnailsArray.length(); j++) {
                            JSONObject dataItem = thumbnailsArray.optJSONObject(j);
                            String url = dataItem.optString("url");
                            if (!TextUtils.isEmpty(url)) {
                                // Missing sizes default to 0, giving e.g. "width=0&height=0".
                                int w = dataItem.optInt("width", 0);
                                int h = dataItem.optInt("height", 0);
                                if (url.lastIndexOf("?") > 0) {
                                    url += "&width=" + w + "&height=" + h;
                                } else {
                                    url += "?width=" + w + "&height=" + h;
                                }
                                info.images.add(url);
                                // 只有一张图时记录其宽高
                                if (1 == thumbnailsArray.length()) {
                                    info.imageWidth = w;
                                    info.imageHeight = h;
                                }

                            }
                        }
                    }
                }
            }
        }
        return info;
    }


    /**
     * 添加公共参数
     */
    public static void addCommonParams(HashMap<String, String> params, Context context) {
        if (params == null) {
            params = new HashMap<>();
        }
        // An exception stops the remaining puts, but values already added (in order cuid, mt,
        // imei, nt, dividerVersion) stay in the map.
        try {
            // A real device id is URL-encoded as UTF-8; when none is available a fixed placeholder
            // value is sent.
            String cuid = DeviceIdUtil.getCuid(context);
            if (TextUtils.isEmpty(cuid)) {
                cuid = "00000000000000000000000000000000%7C000000000000000";
            } else {
                cuid = URLEncoder.encode(cuid, "UTF-8");
            }
            params.put("cuid", cuid);
            params.put("mt", "4");
            params.put("imei", StringUtil.safeValue(NetworkUtil.getImei(context)));
            /** 网络类型 */
            params.put("nt", "" + getNetworkType(context));
            params.put("dividerVersion", StringUtil.safeValue(NetworkUtil.getSoftVersion(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据手机网络条件获取网络连接状态
     *
     * @return 0, 1, 2, 99: 异常
     */
    private static int getNetworkType(Context ctx) {
        // The mapping is: states 1–4 give 0, 5–9 give 1, 10 gives 2, anything else gives 99; e.g.
        // state 7 gives 1. The starting value of 1 is always overwritten.
        int network = 1;
        int nType = NetworkUtil.getNetworkState(ctx);
        if (nType >= 1 && nType <= 4)
            network = 0;
        else if (nType >= 5 && nType <= 9)
            network = 1;
        else if (10 == nType)
            network = 2;
        else
            // 异常
            network = 99;
        return network;
    }

    private static boolean isValidItemType(int itemType, int styleType) {
        // Only two families pass: item types 0, 1, 2 or 4 with style 0–6, and item type 8 with
        // style 1, 3, 5 or 88. For example (4, 6) passes, while (8, 2) and (3, 0) fail.
        boolean isValid = true;
        if ((itemType >= 0 && itemType <= 2) || 4 == itemType) {
            if (styleType >= 0 && styleType <= 6) {
                isValid = true;
            } else {
                isValid = false;
            }
        } else if (8 == itemType) {
            if (1 == styleType || 3 == styleType || 5 == styleType || 88 == styleType) {
                isValid = true;
            } else {
                isValid = false;
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    /**
     * 埋点
     */
    public static void reportNewsClick(Context c) {
        // The request runs on the calling thread; the response is closed without its status being
        // checked.
        HashMap<String, String> params = new HashMap<>();
        //一级埋点key
        params.put("statGroup", "dzucapi");
        //二级埋点key
        params.put("identifer", "news_click");
        //动作类型 2 为点击
        params.put("actionType", "2");
        //公共参数
        addCommonParams(params, c.getApplicationContext());
        RequestProcessor requestProcessor = new RequestProcessor("http://partner.service.example/stat/report");
        Response response = requestProcessor.request(params);
        if (response != null) {
            response.close();
        }
    }


    public static void reportUrl(String url) {
        // The url is requested with no parameters; success or failure is not reported back.
        RequestProcessor requestProcessor = new RequestProcessor(url);
        Response response = requestProcessor.request((HashMap) null);
        if (response != null) {
            response.close();
        }
    }


    /**
     * 上报新闻曝光
     */
    public static void reportUrls(String urls, final String showUcUrl) {
        // The showUcUrl report is scheduled on its own task, independently of whether urls parses.
        if (!TextUtils.isEmpty(showUcUrl)) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    reportUrl(showUcUrl);
                }
            });
        }
        if (!TextUtils.isEmpty(urls)) {
            try {
                // urls must be a JSON array string; if parsing fails, the exception is caught
                // before any task for it is scheduled.
                final JSONArray urlArray = new JSONArray(urls);
                if (urlArray != null) {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // All urls in the array are reported one after another on a single
                            // background task.
                            for (int i = 0; i < urlArray.length(); i++) {
                                reportUrl(urlArray.optString(i));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
