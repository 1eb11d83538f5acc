/*
 * Holds the outcome of a detail request. The result header starts as a fresh default header, and
 * the single parsed item stays null until a parser sets it.
 */
package com.baidu.screenlock.core.common.net;

/**
 * 详情类接口的返回结果
 */
public class ServerDetailResult<T> {

    private ServerResultHeader csResult = new ServerResultHeader();

    /** 返回的详情 */
    public T detailItem;

    public ServerResultHeader getCsResult() {
        return csResult;
    }

    public void setCsResult(ServerResultHeader csResult) {
        this.csResult = csResult;
    }
}
