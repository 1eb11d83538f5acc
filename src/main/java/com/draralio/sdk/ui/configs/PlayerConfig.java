/*
 * Singleton holding the player page's comment setting, which is SHOW_ADD by default.
 */
package com.draralio.sdk.ui.configs;

/**
 * 播放页的配置
 */
public class PlayerConfig {

    private static final PlayerConfig sInstance = new PlayerConfig();
    private CommentType mCommentType = CommentType.SHOW_ADD;

    public static PlayerConfig getInstance() {
        return sInstance;
    }

    private PlayerConfig() {
    }

    /**
     * 0 不显示评论，1 只看评论，2 可看可写
     */
    public PlayerConfig setCommentType(int type) {
        // Values other than 0, 1 or 2 become SHOW_ADD through CommentType.of.
        mCommentType = CommentType.of(type);
        return this;
    }

    public CommentType getCommentType() {
        return mCommentType;
    }
}
