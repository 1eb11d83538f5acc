/*
 * Holds the outcome of a list request: the result header, paging info, the parsed items and an
 * optional next-page address. Header, paging info and list start non-null, so parsers can write
 * into them without checks. nextPage stays null unless set.
 */
package com.baidu.screenlock.core.common.net;

import com.baidu.screenlock.core.common.manager.PageInfo;

import java.util.ArrayList;

/**
 * 列表类接口的返回结果
 */
public class ServerResult<T> {

    private ServerResultHeader csResult = new ServerResultHeader();

    private PageInfo pageInfo = new PageInfo();

    /** 返回的列表 */
    public ArrayList<T> itemList = new ArrayList<T>();

    /** 下一页的地址（资讯列表） */
    public String nextPage;

    public ServerResultHeader getCsResult() {
        return csResult;
    }

    public void setCsResult(ServerResultHeader csResult) {
        this.csResult = csResult;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
