/*
 * Tracks the page index and whether more pages remain for a PageLoader. The loader advances the
 * page through setPage during load.
 */
package com.dalneno.foregroundpaper.common.view.pagingrecyclerview.paging;

import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.paging.loader.PageLoader;

import java.util.List;

/**
 * 分页状态：当前页码和是否还有更多。加载后页码没有后移或返回null，即视为没有更多。
 */
public class PagingState<T> {

    private final PageLoader<T> loader;
    private int page;
    private int pageSize = 20;
    private boolean hasMore = true;

    public PagingState(PageLoader<T> loader) {
        this.loader = loader;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void reset() {
        page = 0;
        hasMore = true;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public List<T> loadNext() {
        if (!hasMore) return null;
        int before = page;
        List<T> result = loader.load(this, page, pageSize);
        // For example, if page 2 loads and the loader sets page 3, more remain; if the loader
        // leaves page 2 or returns null, paging stops.
        hasMore = result != null && page != before;
        return result;
    }
}
