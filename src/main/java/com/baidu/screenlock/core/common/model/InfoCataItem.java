/*
 * Holds a news category's title, server tag id, selection state and act string.
 */
package com.baidu.screenlock.core.common.model;

/**
 * 资讯分类
 */
public class InfoCataItem {
    //标题
    public String title;
    //服务器id
    public String tagId;
    //选中状态
    public boolean selected = false;
    public String act;
}
