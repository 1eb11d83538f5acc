/*
 * Maps the integer comment setting to a constant.
 */
package com.draralio.sdk.ui.configs;

/**
 * 评论方式：0 不显示评论，1 只看评论，2 可看可写
 */
public enum CommentType {
    NONE(0), SHOW(1), SHOW_ADD(2);

    private final int value;

    CommentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown values fall back to SHOW_ADD; for example, of(5) gives SHOW_ADD, while of(1) gives
     * SHOW.
     */
    static CommentType of(int value) {
        for (CommentType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return SHOW_ADD;
    }
}
