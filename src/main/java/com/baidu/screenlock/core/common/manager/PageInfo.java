package com.baidu.screenlock.core.common.manager;

/**
 * 分页信息
 */
public class PageInfo {

    /** 当前页，从1开始 */
    public int currentPageNum = 1;

    /** 每页条数 */
    public int pagesize = 10;

    /** 总记录数 */
    public int totalRecordNums = 0;

    /** 总页数 */
    public int totalPages = 0;
}
