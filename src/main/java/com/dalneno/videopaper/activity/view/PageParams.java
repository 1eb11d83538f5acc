package com.dalneno.videopaper.activity.view;

/**
 * 视频详情页的打开参数
 */
public class PageParams {

    /** 数据类型，见 AnalyticsKeys.DATA_TYPE_* */
    public int dataType;
    /** 来源页 */
    public int fromType;
    /** 所属专题名 */
    public String topicName;
    /** 授权类型 */
    public int authorizeType;
    /** 要定位的评论id */
    public String commentId;
    /** 打开时先展开评论 */
    public boolean openCommentInAdvance;
    /** 起始页码，0表示按数据类型决定 */
    public int pageIndex;
}
