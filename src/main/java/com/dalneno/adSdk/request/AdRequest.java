/*
 * Fetches ad slot configuration over HTTP and delivers it on the main thread. requestAd first
 * initializes the shared common parameters. On a background thread it then builds the query from
 * the slot values, appends the common parameters, downloads the body with get and parses it into a
 * RequestResult. An exception or a non-zero code ends as success false with a message.
 */
package com.dalneno.adSdk.request;

import android.content.Context;
import android.net.Uri;

import com.dalneno.adSdk.common.AdThreadUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 向广告服务器请求广告位配置。结果在主线程回调
 */
public class AdRequest {
    /** 广告配置接口 */
    static final String AD_CONFIG_URL = "http://ad.service.example/ad/config";

    /**
     * Ten seconds, applied to both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;

    public interface OnGetAdListener {
        /**
         * @param success 是否拿到配置
         * @param message 失败原因
         * @param result  配置，失败时为null
         */
        void onGetAd(boolean success, String message, RequestResult result);
    }

    /**
     * @param form   广告形式：0 开屏/插屏/激励视频，1 banner，2 信息流
     * @param count  请求的广告条数
     * @param adId   广告位id
     * @param width  广告位宽度(像素)
     * @param height 广告位高度(像素)
     */
    public void requestAd(Context context, final OnGetAdListener listener, final int form, final int count,
                          final String adId, final int width, final int height) {
        // init runs on the calling thread before the background task, so the common parameters
        // already exist when the url is built.
        RequestManager.getInstance().init(context);
        AdThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                RequestResult result = null;
                String message;
                try {
                    // Uri.Builder encodes each value, so an adId containing spaces or & stays a
                    // single parameter.
                    String query = new Uri.Builder()
                            .appendQueryParameter("adid", adId)
                            .appendQueryParameter("form", String.valueOf(form))
                            .appendQueryParameter("count", String.valueOf(count))
                            .appendQueryParameter("w", String.valueOf(width))
                            .appendQueryParameter("h", String.valueOf(height))
                            .build().getEncodedQuery();
                    // For adid a1 and form 2 the url is
                    // AD_CONFIG_URL?adid=a1&form=2&count=..&w=..&h=..& followed by the common
                    // string.
                    result = parse(get(AD_CONFIG_URL + "?" + query + "&" + RequestManager.getInstance().getCommonParams()));
                    // A null result, which parse returns for a non-zero code, becomes a failure
                    // message that names the slot.
                    message = result == null ? "no config for ad id " + adId : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    // String.valueOf turns a null exception message into the text "null", so
                    // message is never null.
                    message = String.valueOf(e.getMessage());
                }
                // Copied into finals so the main-thread runnable can capture them.
                final RequestResult finalResult = result;
                final String finalMessage = message;
                AdThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetAd(finalResult != null, finalMessage, finalResult);
                    }
                });
            }
        });
    }

    /**
     * {"code":0,"lt":..,"dt":..,"itemsList":[..]}：带ads的项是自家广告，其它是sdk广告。code非0时为null
     */
    static RequestResult parse(String json) throws Exception {
        JSONObject jo = new JSONObject(json);
        // A missing code reads as -1 and is treated as a failure.
        if (jo.optInt("code", -1) != 0) {
            return null;
        }
        Gson gson = new Gson();
        RequestResult result = new RequestResult();
        // A missing lt or dt defaults to 0.
        result.lt = jo.optLong("lt");
        result.dt = jo.optInt("dt");
        result.itemsList = new ArrayList<>();
        JSONArray items = jo.optJSONArray("itemsList");
        // A missing itemsList gives an empty list, not null.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Only the presence of the ads key chooses the item type; its value is not checked.
            if (item.has("ads")) {
                result.itemsList.add(gson.fromJson(item.toString(), RequestResult.DalnenoAdItem.class));
            } else {
                result.itemsList.add(gson.fromJson(item.toString(), RequestResult.SdkAdItem.class));
            }
        }
        return result;
    }

    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            // Any status other than 200, such as 204 or 404, fails with the code in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream; the > 0 test also stops on a zero-length
            // read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs even when the status check throws.
            connection.disconnect();
        }
    }
}
