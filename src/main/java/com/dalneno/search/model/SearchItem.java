/*
 * Plain data holder for a search entry: title, count and url.
 */
package com.dalneno.search.model;

/**
 * <p>
 * 搜索实体
 */
public class SearchItem {

    public String title;

    public int count;

    public String url;

}
