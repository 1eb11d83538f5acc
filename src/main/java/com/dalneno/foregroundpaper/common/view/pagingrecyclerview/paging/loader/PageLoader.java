/*
 * Base class for page sources. load only delegates to loadPage, which returns the page items or
 * null and must call setPage on the given state for another page to load.
 */
package com.dalneno.foregroundpaper.common.view.pagingrecyclerview.paging.loader;

import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.paging.PagingState;

import java.util.List;

/**
 * 按页加载数据；返回null表示没有更多。要继续加载下一页，加载时把页码后移。
 */
public abstract class PageLoader<T> {
    protected abstract List<T> loadPage(PagingState<T> loadState, int page, int pageSize);

    public final List<T> load(PagingState<T> loadState, int page, int pageSize) {
        return loadPage(loadState, page, pageSize);
    }
}
