/*
 * Fetches the advert list for a position id from ADVERT_URL and turns the JSON data array into
 * AdvertInfo objects. load is the blocking core, and AdManager also calls it on its own thread.
 * loadAdverts wraps it for the fixed desktop position: it runs load on a single lazily started
 * HandlerThread and posts the list back to the Callback through a main-looper Handler. A null
 * response, a failed status or a thrown exception yields a list instead of an exception.
 */
package com.dalneno.corelib.ad;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.dalneno.corelib.net.data.RequestProcessor;
import com.dian91.ad.AdvertSDKManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 从服务端拉取某个广告位的广告列表
 */
public class AdvertLoader {

    /** 广告列表接口，参数posId为广告位id */
    public static final String ADVERT_URL = "http://home.service.example/advert/getAdverts";

    /** 桌面轮换广告的广告位 */
    private static final String DESKTOP_POSITION_ID = "desktop";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** 加载广告的工作线程，init后可用 */
    private static Handler sWorker;

    /**
     * 广告加载完成的回调，在主线程执行
     */
    public interface Callback {
        /**
         * @param advertInfo 广告列表，加载失败时为空列表
         */
        void onLoaded(List<AdvertSDKManager.AdvertInfo> advertInfo);
    }

    /**
     * 启动加载广告的工作线程，可重复调用
     */
    public static synchronized void init() {
        // The null check under the class lock creates the thread once, so repeated init calls and
        // concurrent loadAdverts calls share one worker.
        if (sWorker == null) {
            HandlerThread thread = new HandlerThread("advert-loader");
            thread.start();
            sWorker = new Handler(thread.getLooper());
        }
    }

    /**
     * 在工作线程拉取桌面轮换广告，结果回调到主线程
     */
    public static void loadAdverts(final Context context, final Callback callback) {
        // Calling init here means callers need not start the worker beforehand.
        init();
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                final List<AdvertSDKManager.AdvertInfo> adverts = load(context, DESKTOP_POSITION_ID);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(adverts);
                    }
                });
            }
        });
    }

    /**
     * 同步拉取广告位的广告，须在子线程调用
     *
     * @return 广告列表，网络异常或数据无效时为空列表
     */
    public static List<AdvertSDKManager.AdvertInfo> load(Context context, String positionId) {
        List<AdvertSDKManager.AdvertInfo> adverts = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        // A null position is sent as an empty posId value rather than left out.
        params.put("posId", positionId == null ? "" : positionId);
        Response response = new RequestProcessor(ADVERT_URL).request(params);
        if (response == null) {
            return adverts;
        }
        try {
            if (response.isSuccessful()) {
                JSONArray array = new JSONObject(response.body().string()).optJSONArray("data");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries that are not objects or lack a picUrl are dropped. Other fields take
                    // the opt defaults, 0 for id and an empty string for text.
                    if (item == null || TextUtils.isEmpty(item.optString("picUrl"))) {
                        continue;
                    }
                    AdvertSDKManager.AdvertInfo info = new AdvertSDKManager.AdvertInfo();
                    info.id = item.optInt("id");
                    info.name = item.optString("name");
                    info.picUrl = item.optString("picUrl");
                    info.actionUrl = item.optString("actionUrl");
                    info.linkUrl = item.optString("linkUrl");
                    info.clickUrl = item.optString("clickUrl");
                    adverts.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the response on every path, including a failed status
            // where the body is never read.
            response.close();
        }
        return adverts;
    }
}
