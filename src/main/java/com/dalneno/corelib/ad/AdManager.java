/*
 * Keeps, per integer slot id, the advert list last loaded for that slot and a cursor into it, and
 * hands adverts out one at a time in round-robin order. requestAdverts loads a list through
 * AdvertLoader.load on a background thread and swaps it in under the instance lock. getAdvert and
 * resetAdverts move the cursor under the same lock. destroy empties both maps and drops the
 * singleton, so the next getInstance builds a fresh one.
 */
package com.dalneno.corelib.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.ThreadUtils;
import com.dian91.ad.AdvertSDKManager;

import java.util.List;

/**
 * 管理各广告位的广告：后台加载、按顺序轮流取出、处理点击
 */
public class AdManager {

    private static AdManager sInstance;

    private final Context context;

    /** 各广告位已加载的广告 */
    private final SparseArray<List<AdvertSDKManager.AdvertInfo>> adverts = new SparseArray<>();

    /** 各广告位下一条要取出的广告序号 */
    private final SparseIntArray nextIndexes = new SparseIntArray();

    private AdManager(Context context) {
        this.context = context;
    }

    public static synchronized AdManager getInstance(Context context) {
        if (sInstance == null) {
            // Keeping the application context rather than the caller's stops the singleton from
            // holding on to an Activity.
            sInstance = new AdManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * 在后台加载广告位的广告，替换之前加载的
     */
    public void requestAdverts(final int slotId) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The network call runs outside the lock, so getAdvert is not blocked during
                // loading; only the map write is synchronized.
                List<AdvertSDKManager.AdvertInfo> list = AdvertLoader.load(context, String.valueOf(slotId));
                synchronized (AdManager.this) {
                    adverts.put(slotId, list);
                }
            }
        });
    }

    /**
     * 从第一条广告重新开始取
     */
    public synchronized void resetAdverts(int slotId) {
        nextIndexes.put(slotId, 0);
    }

    /**
     * 按顺序取出广告位的下一条广告，取完后从头开始
     *
     * @return 广告，没有已加载的广告时返回null
     */
    public synchronized AdvertSDKManager.AdvertInfo getAdvert(int slotId) {
        List<AdvertSDKManager.AdvertInfo> list = adverts.get(slotId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // A missing cursor reads as 0, and the modulo keeps the index in range after a shorter
        // list replaces a longer one: with 3 adverts and a stored 3, index is 0 and 1 is stored
        // next.
        int index = nextIndexes.get(slotId) % list.size();
        nextIndexes.put(slotId, index + 1);
        return list.get(index);
    }

    /**
     * 打开广告的跳转地址，优先actionUrl，其次linkUrl；activity为null时用context打开
     */
    public void onAdClick(Context context, Activity activity, AdvertSDKManager.AdvertInfo info) {
        if (info == null) {
            return;
        }
        String url = !TextUtils.isEmpty(info.actionUrl) ? info.actionUrl : info.linkUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        IntentUtils.startActivitySafely(activity != null ? activity : context, intent);
    }

    /**
     * 退出时释放已加载的广告
     */
    public void destroy() {
        synchronized (this) {
            adverts.clear();
            nextIndexes.clear();
        }
        synchronized (AdManager.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
