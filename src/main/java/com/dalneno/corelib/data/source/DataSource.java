/*
 * Container for one page of list results: the items, a PageInfo with hasMore and the total count,
 * a Status with the result code, and the CacheInfo the data came from. PageInfo and Status are
 * created with the object and changed through the instances the getters return.
 */
package com.dalneno.corelib.data.source;

import com.dalneno.corelib.net.data.CacheInfo;

import java.util.ArrayList;

/**
 * 一页列表数据：本页数据项、分页信息、请求状态，以及数据来自的缓存信息
 */
public class DataSource<T> {

    /** 本页数据项 */
    public ArrayList<T> items = new ArrayList<>();

    /**
     * Final and created with the object, so getPageInfo never returns null.
     */
    private final PageInfo pageInfo = new PageInfo();

    private final Status status = new Status();

    private CacheInfo cacheInfo;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public Status getStatus() {
        return status;
    }

    public void setCacheInfo(CacheInfo cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    /**
     * 分页信息，默认没有下一页
     */
    public static class PageInfo {

        /** 是否还有下一页 */
        public boolean hasMore;

        private int totalCount;

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * 请求状态，code为0表示成功，其他值为服务端或网络的错误码
     */
    public static class Status {

        private int code;

        public boolean isSuccess() {
            // A fresh Status has code 0, so it reports success until a result code is set.
            return 0 == code;
        }

        public int getCode() {
            return code;
        }

        public void setResultCode(int code) {
            this.code = code;
        }
    }
}
