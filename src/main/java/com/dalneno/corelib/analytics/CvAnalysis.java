/*
 * Logs page dwell times and per-item show and click events as tab-separated lines through
 * AnalyticsFlusher. A start call stores the elapsed-realtime time for a page id. The matching end
 * call removes it and records the difference in milliseconds.
 */
package com.dalneno.corelib.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;

/**
 * 内容统计：页面停留时长、资源的展示和点击
 */
public class CvAnalysis {

    /** 页面号 -> 开始时间 */
    private static final SparseArray<Long> sPageStarts = new SparseArray<>();

    public static synchronized void submitPageStartEvent(Context context, int pageId) {
        // A second start for the same page before its end overwrites the first, so only the latest
        // start is measured.
        sPageStarts.put(pageId, SystemClock.elapsedRealtime());
    }

    /**
     * 记录页面停留时长；没有对应的开始事件时不记录
     */
    public static synchronized void submitPageEndEvent(Context context, int pageId) {
        Long start = sPageStarts.get(pageId);
        if (start == null) {
            return;
        }
        // Removing the entry makes a repeated end call do nothing until the page starts again.
        sPageStarts.remove(pageId);
        AnalyticsFlusher.record("page\t" + pageId + "\t" + (SystemClock.elapsedRealtime() - start));
    }

    /**
     * @param pageId     所在页面
     * @param positionId 页面中的位置
     * @param resId      资源id
     * @param resType    资源类型
     */
    public static void submitClickEvent(Context context, int pageId, int positionId, int resId, int resType) {
        AnalyticsFlusher.record("click\t" + pageId + "\t" + positionId + "\t" + resId + "\t" + resType);
    }

    public static void submitShowEvent(Context context, int pageId, int positionId, int resId, int resType) {
        AnalyticsFlusher.record("show\t" + pageId + "\t" + positionId + "\t" + resId + "\t" + resType);
    }
}
