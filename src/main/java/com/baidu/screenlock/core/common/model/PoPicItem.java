package com.baidu.screenlock.core.common.model;

/**
 * 图包中的一张图片
 */
public class PoPicItem {
    /** 图片id */
    public int Picid;
    /** 图片名称 */
    public String PicName;
    /** 图片描述 */
    public String PicDesc;
    /** 图片地址 */
    public String PicUrl;
    /** 所属专题id */
    public String PoTopicId;
}
