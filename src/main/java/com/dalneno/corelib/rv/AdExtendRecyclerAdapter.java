/*
 * Adds to the paging adapter ad-click reporting and a way to show items that were loaded
 * elsewhere. onItemsLoaded saves the page index before the first injected batch, and restore puts
 * it back. pendingRestore ties the two steps together so that only the first batch saves the
 * index.
 */
package com.dalneno.corelib.rv;

import android.content.Context;

import com.dalneno.corelib.analytics.Analytics;

import java.util.List;

/**
 * 列表中可混有广告项的分页适配器：记录广告点击，并能把外部带入的数据先显示出来，之后再还原页码继续分页
 */
public class AdExtendRecyclerAdapter<T> extends EnhanceRecyclerAdapter<T> {

    /** 列表来源，用于统计，由子类设置 */
    protected int source;

    /** 显示了外部带入的数据，等待还原页码 */
    protected boolean pendingRestore;

    private int restorePageIndex;

    public AdExtendRecyclerAdapter(Context context, int layoutId, boolean enableLoadMore) {
        super(context, layoutId, enableLoadMore);
    }

    public int getSource() {
        return source;
    }

    /**
     * 广告项被点击，按统计id记录点击的位置
     */
    public void onAdClick(int position, int analyticsId) {
        // The position is reported 1-based, so the first item is recorded as "1".
        Analytics.onEvent(context, analyticsId, String.valueOf(position + 1));
    }

    /**
     * 外部已取得的数据直接追加显示，记下当前页码以便还原
     */
    public void onItemsLoaded(List<T> items) {
        // Only the first batch of a run saves pageIndex, so a second batch before restore() cannot
        // overwrite the original page.
        if (!pendingRestore) {
            restorePageIndex = pageIndex;
            pendingRestore = true;
        }
        addData(items);
    }

    /**
     * 还原到带入数据前的页码
     */
    protected void restore() {
        // Without a pending batch, restore does nothing, so a repeated call does not reset
        // pageIndex.
        if (pendingRestore) {
            pageIndex = restorePageIndex;
            pendingRestore = false;
        }
    }
}
