/*
 * ListPageInfo keeps the paging state for a list that loads more items: a start offset, a page
 * counter, a has-more flag and a busy flag, plus every item loaded so far and a copy of the latest
 * page. A caller takes the lock with tryEnterLock, moves forward with prepareForNextPage and reads
 * getStart, getPage or getNumPerPage for its request. It then reports the result with
 * updateListInfo, which adds the page and clears the busy flag. If the request fails, it calls
 * rollbackOnFail and releaseLock. goToHead resets the offset to 0, so the next page that arrives
 * replaces the list instead of adding to it.
 */
package com.draralio.sdk.net.listinfo;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p> This is a ListPageInfo of net.
 * used to record the current page data
 * it's useful for list load more
 */

public class ListPageInfo<T> {

    private static final String TAG = ListPageInfo.class.getSimpleName();
    //每一页的条数
    private int mNumPerPage = 0;
    //开始序号
    private int mStart = 0;

    /**
     * Holds the offset from before the most recent prepareForNextPage, and rollbackOnFail restores
     * mStart from it, so only one step can be undone.
     */
    private int mLastStart = 0;
    //是否还有更多数据
    private boolean mHasMore = true;
    //是否正在忙
    private boolean mIsBusy = false;
    //分页
    private AtomicInteger mPage = new AtomicInteger(0);
    //列表数据
    private List<T> mDataList;
    /**
     * Holds only the items of the latest page, refilled in place by setDataPageList; destroy does
     * not clear it.
     */
    private List<T> mDataPageList;

    public ListPageInfo(int numPerPage) {
        this.mNumPerPage = numPerPage;
    }

    /**
     * add Data from last position
     *
     * @param data The data need to add
     */
    public void addData(T data) {
        if (data != null) {
            if (mStart == 0 || mDataList == null) {
                mDataList = new ArrayList<>();
            }
            mDataList.add(data);
        }
    }

    /**
     * add more list store data
     *
     * @param dataList New data list
     */
    private void addMore(List<T> dataList) {
        // While mStart is 0 (the first page, or after goToHead) the stored list is replaced, so a
        // refresh drops the earlier pages. At any later offset the page is appended. A null page
        // leaves the list unchanged.
        if (dataList != null) {
            if (mStart == 0 || mDataList == null) {
                mDataList = new ArrayList<>();
            }
            mDataList.addAll(dataList);
        }
    }

    public List<T> getDataPageList() {
        return mDataPageList;
    }

    private void setDataPageList(List<T> dataPageList) {
        // The same list instance is cleared and reused, so a reference taken from getDataPageList
        // sees the next page's contents. A null page leaves it empty.
        if (mDataPageList == null) {
            mDataPageList = new ArrayList<>();
        }
        mDataPageList.clear();
        if (dataPageList != null) {
            mDataPageList.addAll(dataPageList);
        }
    }

    /**
     * @param listData  ：List
     * @param totalSize ：总数
     */
    public void updateListInfo(List<T> listData, int totalSize) {
        addMore(listData);
        setDataPageList(listData);
        // Has-more comes from the total number of items stored: with totalSize 45, 40 stored items
        // gives true and 45 gives false.
        mHasMore = getListLength() < totalSize;
        mIsBusy = false;
    }

    /**
     * @param hasMore : 是否有更多
     */
    public void updateListInfo(List<T> listData, boolean hasMore) {
        addMore(listData);
        setDataPageList(listData);
        mHasMore = hasMore;
        mIsBusy = false;
    }

    /**
     * Undoes one prepareForNextPage. With 20 per page, start 20 and page 1 go back to start 0 and
     * page 0. After destroy has set the counter to null, a new counter is created at 0 instead.
     * The busy flag is not cleared here; releaseLock does that.
     */
    public void rollbackOnFail() {
        this.mStart = this.mLastStart;
        if (mPage == null) {
            mPage = new AtomicInteger(0);
        } else {
            mPage.decrementAndGet();
        }
    }

    public boolean tryEnterLock() {
        // Returns false while an earlier successful call has not yet been closed by updateListInfo
        // or releaseLock.
        if (mIsBusy) {
            Log.i(TAG, "request not finish,please try after");
            return false;
        } else {
            mIsBusy = true;
            return true;
        }
    }

    public void releaseLock() {
        mIsBusy = false;
    }

    public int getStart() {
        return this.mStart;
    }

    public int getNumPerPage() {
        return this.mNumPerPage;
    }

    public int getPage() {
        return this.mPage.intValue();
    }

    public void goToHead() {
        this.mStart = 0;
        this.mPage.set(0);
        this.mHasMore = true;
    }

    public T getItem(int index) {
        return (this.mDataList == null || index < 0 || index >= this.mDataList.size()) ? null : this.mDataList.get(index);
    }

    public boolean isEmpty() {
        return this.mDataList == null || this.mDataList.size() == 0;
    }

    /**
     * Prepare for next page
     *
     * @return True if has more data
     */
    public boolean prepareForNextPage() {
        // Moves forward only while has-more is true, so once updateListInfo reports no more data,
        // calls return false and the offset stays where it is.
        if (hasMore()) {
            this.mLastStart = this.mStart;
            this.mStart += mNumPerPage;
            this.mPage.incrementAndGet();
            return true;
        } else {
            Log.i(TAG, "no more data");
            return false;
        }
    }

    public List<T> getDataList() {
        return this.mDataList;
    }

    public int getListLength() {
        return (this.mDataList == null) ? 0 : this.mDataList.size();
    }

    public T firstItem() {
        if (this.mDataList == null || this.mDataList.size() == 0) {
            return null;
        }
        return this.mDataList.get(0);
    }

    public T lastItem() {
        if (this.mDataList == null || this.mDataList.size() == 0) {
            return null;
        }
        return this.mDataList.get(this.mDataList.size() - 1);
    }

    public boolean hasMore() {
        return this.mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.mHasMore = hasMore;
    }

    public void destroy() {
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        mStart = 0;
        mPage = null;
        mIsBusy = false;
    }

}
