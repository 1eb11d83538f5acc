package com.dalneno.corelib.net.model;

/**
 * 分页请求参数
 */
public class PageParams {

    /** 页码，从1开始 */
    public int pageIndex;

    /** 每页条数 */
    public int pageSize;
}
