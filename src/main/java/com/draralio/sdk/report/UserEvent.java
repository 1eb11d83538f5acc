/*
 * YLReport sends each name lowercased as the action, e.g. swipe_next.
 */
package com.draralio.sdk.report;

/**
 * 上报的用户操作
 */
public enum UserEvent {
    CLICK_PLAYER, DOUBLE_CLICK_PLAYER, SWIPE_NEXT, SWIPE_PRE
}
