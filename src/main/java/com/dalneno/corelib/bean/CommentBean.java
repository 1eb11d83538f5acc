package com.dalneno.corelib.bean;

/**
 * 视频评论
 */
public class CommentBean {
}
