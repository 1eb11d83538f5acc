/*
 * Callback interface a list fires to request its next page.
 */
package com.dalneno.corelib.rv;

/**
 * 列表滑到最后一条且还有下一页时回调，由使用方调用适配器的loadMore
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
