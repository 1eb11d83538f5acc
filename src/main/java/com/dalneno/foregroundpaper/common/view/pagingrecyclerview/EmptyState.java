/*
 * Supplies the view that PagingRecyclerView places over its list while the adapter has no items.
 */
package com.dalneno.foregroundpaper.common.view.pagingrecyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表为空时显示的内容
 */
public interface EmptyState {
    View createView(Context context, ViewGroup parent);
}
