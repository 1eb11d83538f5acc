/*
 * Read-only holder with getters only; an unset count reads as 0.
 */
package com.dalneno.videopaper.message;

/**
 * 某类新消息的条数，按查询的类型只有对应的一项有值
 */
public class MessageCount {

    private int followerCount;

    private int commentCount;

    /** 点赞、粉丝等通知 */
    private int noticeCount;

    public int getFollowerCount() {
        return followerCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }
}
